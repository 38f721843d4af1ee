/*
 * Exposes two image endpoints under /img. Upload passes the multipart file and userId to
 * IImgService and returns the service's UrlVO. Download looks up a stored record, decodes its
 * Base64 text into image bytes and writes them, re-encoded, to the response. The controller holds
 * no state of its own beyond the injected service.
 */
package com.file.img.controller;

import com.file.common.model.img.ImgVO;
import com.file.common.model.returnInfo.UrlVO;
import com.file.img.service.IImgService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import org.apache.commons.codec.binary.Base64;

@RestController
@RequestMapping("/img")
@Api(value = "Img  Controller", tags = "Img  Controller", description = "图片上传")
public class ImgController {

    @Autowired
    private IImgService iImgService;

    private static final Logger logger = LogManager.getLogger(ImgController.class);


    @PostMapping("/saveimgae")
    @ApiOperation("图片上传*")
    @ResponseBody
    public UrlVO saveimgae(@RequestParam("file") MultipartFile file, @RequestParam("userId") String userId, HttpServletRequest request) {
        return iImgService.saveimgae(request, file, userId);
    }

    @GetMapping("/findImg")
    @ApiOperation("获取图片")
    public void findImg(HttpServletResponse response, ImgVO imgVO) {
        imgVO = iImgService.findImg(imgVO);
        if (imgVO != null && imgVO.getImg() != null) {
            try {
                Base64 decoder = new Base64();
                // Turns the stored Base64 text back into the raw bytes that were saved at upload.
                byte[] imageByte = decoder.decode(imgVO.getImg());
                InputStream in = new ByteArrayInputStream(imageByte);
                // ImageIO.read returns null rather than throwing when no reader recognises the
                // bytes, hence the null check below.
                BufferedImage buffImg = ImageIO.read(in);
                // 先写入内存，图片无法解析或写出时返回500，而不是空的成功响应
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The stored file extension picks the writer format, and write returns false when
                // no writer exists for it. For example, an upload named without a dot is stored
                // with an empty extension and fails here.
                if (buffImg == null || !ImageIO.write(buffImg, imgVO.getFileExtension(), out)) {
                    throw new IOException("图片无法解析");
                }
                // Copies the fully encoded image to the servlet stream in one step.
                out.writeTo(response.getOutputStream());
            } catch (IOException e) {
                logger.error("获取图片异常" + e);
                // Covers both unreadable images and I/O errors from reading or writing.
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }
}
