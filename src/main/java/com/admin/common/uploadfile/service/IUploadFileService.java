package com.admin.common.uploadfile.service;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件公共接口
 */
public interface IUploadFileService {
    /**
     * 头像上传到阿里云
     * @param bucketName
     * @param objectName
     * @param file
     * @param key
     * @return
     * @throws IOException
     */
    String uploadOSSPictureObject(String bucketName, String objectName, MultipartFile file, String key) throws IOException;


    /**
     * 头像上传到阿里云
     * @param bucketName
     * @param objectName
     * @param file
     * @return
     * @throws IOException
     */
    String uploadOSSPictureObject(String bucketName, String objectName, MultipartFile file) throws IOException;

}
