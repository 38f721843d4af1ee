package com.admin.common.multipart.util;

/**
 * 文档上传下载常量类
 * 
 * @Title DocumentConst.java
 * 
 */
public class DocumentConst {

    /** 导入 */
    public static final String DOCUMENT_IMPORT         = "1";

    /** 上传 */
    public static final String DOCUMENT_UPLOAD         = "2";

    /** 正在处理 */
    public static final String PROCESS_STATE           = "0";

    /** 处理成功 */
    public static final String SUCCESS_STATE           = "1";

    /** 处理失败 */
    public static final String FAIL_STATE              = "2";

    /** 导入文件存储路径 */
    public static final String FILE_IMPORT_PATH        = "D:/data/import";

    /** 上传文件存储路径 */
    public static final String FILE_UPLOAD_PATH        = "D:/data/upload";

    /** 导入excel格式-xls */
    public static final String IMPORT_FILE_FORMAT_XLS  = ".xls";

    /** 导入excel格式-xlsx */
    public static final String IMPORT_FILE_FORMAT_XLSX = ".xlsx";

    /** 最多上传文件个数 */
    public static final Integer IMPORT_FILE_MAX_NUMBER = 5;

    /** 导入成功标识 */
    public static final String IMPORT_STATE_SUCCESS    = "导入成功！";

}
