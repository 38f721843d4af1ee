/*
 * Stores an uploaded image as Base64 text under a fresh uuid, then tells the youxin service to use
 * the new image URL as that user's avatar. The URL is the img.url property followed by the uuid.
 * It is returned only when the insert affected one row and the remote reply reports
 * youxinResultStatus "0"; otherwise the UrlVO carries a null url. Lookup delegates straight to the
 * DAO by uuid.
 */
package com.file.img.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.file.common.exception.DescribeException;
import com.file.common.model.UserVo;
import com.file.common.model.YouxinActionVO;
import com.file.common.model.img.ImgVO;
import com.file.common.model.returnInfo.UrlVO;
import com.file.common.multipart.util.AesDestoC;
import com.file.common.util.ApplicationContextUtil;
import com.file.common.util.CommonUtil;
import com.file.common.webhelp.WebHelp;
import com.file.img.dao.IImgDao;
import com.file.img.service.IImgService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ImgServiceImpl implements IImgService {

    @Autowired
    private IImgDao iImgDao;
    private static final Logger logger = LogManager.getLogger(ImgServiceImpl.class);

    @Override
    public UrlVO saveimgae(HttpServletRequest request, MultipartFile file, String userId) {
        Base64 base64 = new Base64();
        String fileName = file.getOriginalFilename();
        int dot = fileName.lastIndexOf(".");
        // The extension is the text after the last dot, so photo.a.png gives png, and a name with
        // no dot gives an empty string.
        String suffixName = dot < 0 ? "" : fileName.substring(dot + 1);
        String base64Sign = null;
        try {
            base64Sign = base64.encodeToString(file.getBytes());
        } catch (IOException e) {
            logger.error("图片上传失败" + e);
            // A read failure stops the upload before anything is saved.
            throw new DescribeException("图片上传失败");

        }
        ImgVO imgVO = new ImgVO();
        String uuid = CommonUtil.getUuid();
        imgVO.setUuid(uuid);
        imgVO.setImg(base64Sign);
        imgVO.setFileExtension(suffixName);

        int i = iImgDao.saveimgae(imgVO);
        UrlVO urlVO = new UrlVO();
        if (i == 1) {
            // The property value is concatenated as is, so it must already end with the separator
            // that goes before the uuid.
            String url = ApplicationContextUtil.getApplicationContext().getEnvironment().getProperty("img.url") + uuid;
            YouxinActionVO youxinActionVO = new YouxinActionVO();
            youxinActionVO.setYouxinActionFrom("updateAvatar");
            youxinActionVO.setYouxinActionType("updateAvatar");

            //拼装要发送的url
            UserVo userVo = new UserVo();
            userVo.setUserId(userId);
            //拼上当前服务器的url
            userVo.setAvatar(url);
            String param = null;
            // The user payload goes in as a JSON string nested inside the action object.
            youxinActionVO.setYouxinActionData(JSONObject.toJSON(userVo).toString());
            try {
                // The whole action object is serialised to JSON, passed through
                // AesDestoC.EncodeDES and sent as the youxinAction form value.
                param = "youxinAction=" + AesDestoC.EncodeDES(net.sf.json.JSONObject.fromObject(youxinActionVO).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            WebHelp webHelp = new WebHelp();
            net.sf.json.JSONObject jsonObject = webHelp.saveImage(param);
            // The record stays saved when the status is not 0; the caller then gets only a null
            // url.
            if("0".equals( jsonObject.get("youxinResultStatus").toString())){
                urlVO.setUrl(url);
                return urlVO;
            }
        }
        urlVO.setUrl(null);
        return urlVO;
    }

    @Override
    public ImgVO findImg(ImgVO imgVO) {
        return iImgDao.findImgByUuid(imgVO.getUuid());
    }


}
