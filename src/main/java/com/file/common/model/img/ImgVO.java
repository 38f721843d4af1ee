/*
 * Carries an image as a uuid, its content as base64 text and its file extension without the dot;
 * the class itself does no encoding, decoding or checking of these values.
 */
package com.file.common.model.img;

/**
 * 图片
 */
public class ImgVO {

    private String uuid;
    // base64编码的图片内容
    private String img;
    // 文件扩展名（不带点）
    private String fileExtension;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
