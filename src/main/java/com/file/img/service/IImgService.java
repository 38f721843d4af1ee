/*
 * Contract for storing a user's uploaded image and for looking a stored image up.
 */
package com.file.img.service;

import com.file.common.model.img.ImgVO;
import com.file.common.model.returnInfo.UrlVO;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface IImgService {

    UrlVO saveimgae(HttpServletRequest request, MultipartFile file, String userId);

    ImgVO findImg(ImgVO imgVO);
}
