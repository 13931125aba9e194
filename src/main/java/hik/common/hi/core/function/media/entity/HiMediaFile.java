package hik.common.hi.core.function.media.entity;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * @Description：<多媒体文件 基本类型>
 */
public class HiMediaFile {
    /**
     * 标签
     */
    private String mTag;
    /**
     * 文件类型
     */
    private int mType;
    /**
     * 多媒体文件路径
     */
    private String mMediaFilePath;
    /**
     * 缩略图路径
     */
    private String mThumbnailFilePath;
    /**
     * 视频封面路径
     */
    private String mVideoCoverFilePath;
    /**
     * 日期
     */
    private String mDate;
    /**
     * 文件名称
     */
    private String mFileName;
    /**
     * 最后修改时间
     */
    private long mLastModified;

    {
        // Every constructor chains to the eight-argument one, which overwrites all of these. A
        // null path or name argument therefore stays null, not "".
        this.mTag = "HiFrame";
        this.mMediaFilePath = "";
        this.mThumbnailFilePath = "";
        this.mVideoCoverFilePath = "";
        this.mDate = "";
        this.mFileName = "";
    }

    /**
     * 多媒体文件构造函数
     *
     * @param type             文件类型
     * @param fileName         文件名称
     * @param mediaFilePath    多媒体文件路径
     */

    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath) {
        this(tag, type, fileName, mediaFilePath, "");
    }

    /**
     * 多媒体文件构造函数
     *
     * @param type              文件类型
     * @param fileName          文件名称
     * @param mediaFilePath     多媒体文件路径
     * @param thumbnailFilePath 缩略图路径
     */
    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath) {
        this(tag, type, fileName, mediaFilePath, thumbnailFilePath, "");
    }

    /**
     * 多媒体文件构造函数
     *
     * @param type               文件类型
     * @param fileName           文件名称
     * @param mediaFilePath      多媒体文件路径
     * @param thumbnailFilePath  缩略图路径
     * @param videoCoverFilePath 视频文件封面路径
     */
    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath, String videoCoverFilePath) {
        // A null date makes the full constructor use today's date. The last-modified time becomes
        // 0.
        this(tag, type, fileName, mediaFilePath, thumbnailFilePath, videoCoverFilePath, null, 0);
    }

    /**
     * 多媒体文件构造函数
     *
     * @param type               文件类型
     * @param fileName           文件名称
     * @param mediaFilePath      多媒体文件路径
     * @param thumbnailFilePath  缩略图路径
     * @param videoCoverFilePath 视频文件封面路径
     * @param date               日期
     * @param lastModified       最后修改时间
     */

    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath, String videoCoverFilePath, String date, long lastModified) {
        // A null or empty tag falls back to "HiFrame".
        this.mTag = TextUtils.isEmpty(tag) ? "HiFrame" : tag;
        this.mType = type;
        this.mFileName = fileName;
        this.mMediaFilePath = mediaFilePath;
        this.mThumbnailFilePath = thumbnailFilePath;
        this.mVideoCoverFilePath = videoCoverFilePath;
        // %tF writes a four-digit year, then two-digit month and day, joined by hyphens.
        this.mDate = date == null ? String.format(Locale.getDefault(), "%tF", Calendar.getInstance()) : date;
        this.mLastModified = lastModified;

    }

    /**
     * 多媒体文件最后修改时间比较
     *
     * @param hikFile 参与比较的多媒体文件
     * @return 比较结果
     */
    public int compareToByLastModified(HiMediaFile hikFile) {
        // Explicit comparison instead of subtracting, because the long difference can overflow
        // when cast to int. Smaller times sort first. A null argument throws NullPointerException.
        if (mLastModified < hikFile.mLastModified) {
            return -1;
        } else if (mLastModified > hikFile.mLastModified) {
            return 1;
        } else {
            return 0;
        }
    }

    public HiMediaFile copy() {
        // mDate is never null after construction, so the copy keeps the original date and is not
        // restamped with today's.
        return new HiMediaFile(mTag, mType, mFileName, mMediaFilePath, mThumbnailFilePath, mVideoCoverFilePath, mDate, mLastModified);
    }

    public String getDate() {
        return mDate;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String getMediaFilePath() {
        return mMediaFilePath;
    }

    public String getTag() {
        return mTag;
    }

    public String getThumbnailFilePath() {
        return mThumbnailFilePath;
    }

    public int getType() {
        return mType;
    }

    public String getVideoCoverFilePath() {
        return mVideoCoverFilePath;
    }
}
