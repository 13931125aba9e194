// Stand-in for the JShare SDK's ShareParams (not served): what is shared. The stand-in share never
// reaches a client app, so nothing reads the values.
package cn.jiguang.share.android.api;

public class ShareParams {

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setShareType(int shareType) {
    }

    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
    }
}
