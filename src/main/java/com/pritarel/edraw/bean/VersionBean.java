/*
 * Carries one version-update description: name, code, text, download url, and flags that choose
 * how the download and install are presented. It is a Serializable holder with no logic. Every
 * flag starts false, and versionCode is kept as a string.
 */
package com.pritarel.edraw.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    private String versionName;
    /**
     * 内容
     */
    private String describe;
    /**
     * 版本号
     */
    private String versionCode;


    /**
     * 提示下载过程中的弹框
     */
    private boolean isShowDownloadingDialog;
    /**
     * 提示下载失败弹框
     */
    private boolean isShowDownloadFailDialog;


    /**
     * 是否显示通知栏
     */
    private boolean isShowNotification;

    /**
     * 是否强制安装
     */
    private boolean isForceInstall;
    /**
     * 是否直接下载
     */
    private boolean isDirectDownload;
    /**
     * 是否静默下载
     */
    private boolean isSilentDownload;
    /**
     * 是否强制从头开始重新下载（true:重新下载  false：使用原有的下载）
     */
    private boolean isForceRedownload;
    /**
     * 下载地址
     */
    private String url;

    public String getDescribe() {
        return describe;
    }




    public String getUrl() {
        return url;
    }

    /**
     * Returned as text, so ordering versions numerically needs parsing; compared as strings, "10"
     * sorts before "9".
     */
    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDirectDownload() {
        return isDirectDownload;
    }

    public boolean isForceInstall() {
        return isForceInstall;
    }

    public boolean isForceRedownload() {
        return isForceRedownload;
    }

    public boolean isShowDownloadFailDialog() {
        return isShowDownloadFailDialog;
    }

    public boolean isShowDownloadingDialog() {
        return isShowDownloadingDialog;
    }

    public boolean isShowNotification() {
        return isShowNotification;
    }

    public boolean isSilentDownload() {
        return isSilentDownload;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }



    /**
     * The setters for the is-prefixed flags drop the prefix from their names, so for example
     * setForceInstall writes isForceInstall, while the getters keep it as isForceInstall().
     */
    public void setDirectDownload(boolean directDownload) {
        isDirectDownload = directDownload;
    }

    public void setForceInstall(boolean forceInstall) {
        isForceInstall = forceInstall;
    }

    public void setForceRedownload(boolean forceRedownload) {
        isForceRedownload = forceRedownload;
    }

    public void setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        isShowDownloadFailDialog = showDownloadFailDialog;
    }

    public void setShowDownloadingDialog(boolean showDownloadingDialog) {
        isShowDownloadingDialog = showDownloadingDialog;
    }

    public void setShowNotification(boolean showNotification) {
        isShowNotification = showNotification;
    }

    public void setSilentDownload(boolean silentDownload) {
        isSilentDownload = silentDownload;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
