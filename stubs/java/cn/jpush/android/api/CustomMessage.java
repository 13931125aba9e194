// Stand-in for the JPush SDK's CustomMessage (not served): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {

    public String title;

    public String message;

    public String extra;
}
