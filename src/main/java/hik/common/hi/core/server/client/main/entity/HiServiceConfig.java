/*
 * Gson-mapped key/value configuration entry with an integer encrypt flag; HiServiceNode holds a
 * list of these.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

public class HiServiceConfig {

  /**
   * 当isEncrypt以0表示不加密，为1表示加密
   */
  @SerializedName("encrypt")
  private int mIsEncrypt = 0;
  /**
   * key
   */
  @SerializedName("key")
  private String mKey;
  /**
   * value值
   */
  @SerializedName("value")
  private String mValue;

  /**
   * Returns the raw flag, whereas isEncrypt reduces it to a boolean.
   */
  public int getIsEncrypt() {
    return mIsEncrypt;
  }

  public String getKey() {
    return mKey;
  }

  public String getValue() {
    return mValue;
  }

  /**
   * True only when the flag equals 1; 0, the default, or any other number such as 2 reads as not
   * encrypted.
   */
  public boolean isEncrypt() {
    return mIsEncrypt == 1;
  }

  public void setIsEncrypt(int isEncrypt) {
    mIsEncrypt = isEncrypt;
  }

  public void setKey(String key) {
    mKey = key;
  }

  public void setValue(String value) {
    mValue = value;
  }

  @Override
  public String toString() {
    return "mKey: " + mKey + "\n mValue: " + mValue + "\n mIsEncrypt: " + mIsEncrypt;
  }
}
