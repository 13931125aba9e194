/*
 * Data-binding model for one offline map entry: city, file name and path, download URL, progress,
 * status, checked flag, size, download state and last update time. Setters for the @Bindable
 * properties call notifyPropertyChanged with a fixed numeric id so that bound views refresh. The
 * fileSize, downloadState and lastUpdateTime setters notify nothing. Every field is a boxed type
 * that starts as null, so readers must handle a value that was never set.
 */
package com.hikvision.park.common.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class OfflineMapInfo extends BaseObservable {
    private String cityName;
    private Integer fileSize;
    private Boolean checked;
    private String downloadUrl;
    private Integer downloadState;
    private Long lastUpdateTime;
    private String filePath;
    private String fileName;
    private Integer status;
    private Integer downloadProgress;

    @Bindable
    public String getCityName() {
        return cityName;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
        // The integer must match the id the binding layer uses for this property; a wrong id
        // leaves bound views showing the old value.
        notifyPropertyChanged(6);
    }

    /**
     * Stores the value without notifying, unlike the bindable setters, so bound views are not told
     * of this change.
     */
    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
        notifyPropertyChanged(8);
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        notifyPropertyChanged(16);
    }

    @Bindable
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
        notifyPropertyChanged(17);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        notifyPropertyChanged(13);
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadProgress(Integer downloadProgress) {
        this.downloadProgress = downloadProgress;
        notifyPropertyChanged(12);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        notifyPropertyChanged(5);
    }

    @Bindable
    public String getFilePath() {
        return filePath;
    }

    @Bindable
    public String getFileName() {
        return fileName;
    }

    @Bindable
    public Integer getStatus() {
        return status;
    }

    @Bindable
    public Boolean getChecked() {
        return checked;
    }

    @Bindable
    public Integer getDownloadProgress() {
        return downloadProgress;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
