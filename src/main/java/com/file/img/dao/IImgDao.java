/*
 * MyBatis mapper that inserts an image record and fetches one by uuid.
 */
package com.file.img.dao;

import com.file.common.model.img.ImgVO;

import org.apache.ibatis.annotations.Param;

public interface IImgDao {

    int saveimgae(@Param("vo") ImgVO imgVO);

    ImgVO findImgByUuid(@Param("uuid") String uuid);
}
