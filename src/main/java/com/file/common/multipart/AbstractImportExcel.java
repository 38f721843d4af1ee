/*
 * Reads one named sheet of an uploaded .xls or .xlsx file into instances of a configured class,
 * and returns either a success text or an "ERROR:" text built from the collected messages.
 * readExcel checks the file name and calls the subclass's init. start then opens the workbook,
 * validates the sheet, maps header titles to fields through classMap and fills one object per data
 * row via getCellValue. The subclass hook singleCheck runs for each row; dealImportDataList and
 * then end run only on a non-empty list with no errors.
 */
package com.file.common.multipart;

import com.file.common.exception.DescribeException;
import com.file.common.exception.ExceptionEnum;
import com.file.common.multipart.annotation.ExcelColumn;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.springframework.web.multipart.MultipartFile;

/**
 * 通用导入模版
 * 1.设置导入对象、sheet名称、标题行、内容行、最大最小行数
 * 2.模版类继承实现重写方法
 * 3.模版按固定流程执行
 */
public abstract class AbstractImportExcel {
    private static final Logger logger = LogManager.getLogger(AbstractImportExcel.class);

    // 导入文件类型
    public static final String IMPORT_FILE_FORMAT_XLS = ".xls";
    public static final String IMPORT_FILE_FORMAT_XLSX = ".xlsx";
    // 导入成功标识
    public static final String IMPORT_STATE_SUCCESS = "导入成功！";
    /**
     * Each thread gets its own DecimalFormat because DecimalFormat is not safe to share between
     * threads; "0" rounds to a whole number, e.g. 12.7 becomes "13".
     */
    private static final ThreadLocal<DecimalFormat> DECIMAL_FORMAT = ThreadLocal.withInitial(() -> new DecimalFormat("0"));// 格式化整数
    /**
     * For 0.1234 this yields "12.34%".
     */
    private static final ThreadLocal<DecimalFormat> DECIMAL_FORMAT_PER = ThreadLocal.withInitial(() -> new DecimalFormat("##.00%"));// 格式化百分比
    /**
     * For 12345 this yields "1.23E004".
     */
    private static final ThreadLocal<DecimalFormat> SCIENCRE_NUMBER = ThreadLocal.withInitial(() -> new DecimalFormat("0.00E000"));// 格式化科学计数法
    /**
     * Applied with matches(), so the whole data format string must fit; a match keeps the raw
     * double.
     */
    private static final Pattern POINTS_PATTERN = Pattern.compile("0.0+_*[^/s]+");

    // 最大行数
    private int maxPhysicalNumberOfRows = 20000;
    // 最小行数
    private int minPhysicalNumberOfRows = 2;

    // 标题行索引
    private int titleIndex = 0;
    // 内容开始行索引
    private int startIndex = 1;

    // 导入sheet名称
    private String sheetName;
    // 导入对象
    private Class<?> cls;
    // 导入对象注解上配置的导入列集合
    private Map<String, Field> classMap;

    // 检查文件并导入 返回导入结果
    public String readExcel(MultipartFile file) throws IOException {
        // start fills a single errorList, so this holds at most one list, whose messages are
        // joined by newlines after "ERROR:".
        List<List<String>> totalErrorList = new ArrayList<>();
        // A wrong extension throws before init runs or anything is read.
        checkImportFile(file);
        init();
        List<String> errorList = new ArrayList<>();
        // start returns null when the sheet check, the header mapping or any row produced an
        // error, so the hooks below are skipped for a rejected file.
        List dataList = start(file.getInputStream(), errorList);
        if (dataList != null && dataList.size() > 0) {
            dealImportDataList(dataList, errorList);
            end(dataList, errorList);
        }
        if (errorList.size() > 0) {
            totalErrorList.add(errorList);
        }
        StringBuffer result = new StringBuffer();
        if (totalErrorList.size() > 0) {
            result.append("ERROR:");
            for (List<String> errors : totalErrorList) {
                result.append(StringUtils.join(errors.toArray(), "\n"));
            }
        } else {
            result.append(IMPORT_STATE_SUCCESS);
        }
        return result.toString();
    }

    /**
     * 检查导入文件
     *
     * @param file  导入文件
     */
    public void checkImportFile(MultipartFile file) throws DescribeException {
        // Only the ending of the client's file name is checked, case-sensitively, so "a.XLSX" is
        // rejected.
        String fileName = file.getOriginalFilename();
        boolean result = fileName.endsWith(IMPORT_FILE_FORMAT_XLS) || fileName.endsWith(IMPORT_FILE_FORMAT_XLSX);
        if (!result) {
            throw new DescribeException(ExceptionEnum.IMPORT_FILE_FORMAT_ERROR);
        }
    }

    /**
     * 获取文件字段信息
     * 获取类中有@ExcelColumn注解的属性
     */
    public Map<String, Field> getExcelColumn(Class<?> cls) throws DescribeException {
        Map<String, Field> classMap = new HashMap<>();
        // getDeclaredFields covers fields declared on cls itself, not inherited ones.
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            ExcelColumn annotation = field.getAnnotation(ExcelColumn.class);
            if (annotation != null) {
                // 暴力给去私有化
                field.setAccessible(true);
                // If two fields share an annotation value, the later one replaces the earlier in
                // the map.
                classMap.put(annotation.value(), field);
            }
        }
        // 没有配置注解的属性
        if (classMap.size() == 0) {
            throw new DescribeException(ExceptionEnum.IMPORT_FILE_NOT_FOUND_FIELD_ERROR);
        }
        return classMap;
    }

    // 启动方法 返回要导入的数据
    @SuppressWarnings("unchecked")
    private List<Object> start(InputStream inputStream, List<String> errorList) {
        List dataList = new LinkedList<Object>();
        Workbook workbook = null;
        try {
            // Any failure here or in the row loop, including newInstance on a class without an
            // accessible no-arg constructor, reaches the outer catch and becomes DescribeException
            // UNKNOW_ERROR.
            workbook = WorkbookFactory.create(inputStream);
            Sheet sheet = getSheet(workbook, errorList);
            if (sheet == null) {
                return null;
            }
            // 把sheet的列和类属性映射到一起
            Map<Integer, Field> reflectionMap = getExcelColumnIndexMap(sheet, classMap, errorList);
            if (reflectionMap == null) {
                return null;
            }
            for (int i = startIndex; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Rows that were never created in the file are skipped without producing an
                // object.
                if (row == null) {
                    continue;
                }
                Object obj = cls.newInstance();
                // getLastCellNum is one past the last cell, hence <; a row with no cells gives -1
                // for both bounds, so an object with default field values is still added.
                for (int j = row.getFirstCellNum(); j < row.getLastCellNum(); j++) {
                    // Missing cells become blank, so getCellValue returns null; setting null on a
                    // primitive field fails and is reported as a format error.
                    Cell cell = row.getCell(j, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
                    if (reflectionMap.containsKey(j)) {
                        try {
                            // The field's type must accept what getCellValue returns (Date,
                            // BigDecimal, Double, String, Boolean or null); a mismatch is recorded
                            // with 1-based positions, e.g. i=4, j=2 gives row 5, column 3, and the
                            // object is still checked and added.
                            reflectionMap.get(j).set(obj, getCellValue(cell));
                        } catch (Exception e) {
                            logger.error("【系统异常】" + e);
                            errorList.add("第" + (i + 1) + "行第" + (j + 1) + "列内容格式错误，请修改后再导入。");
                        }
                    }
                }
                singleCheck(obj, errorList);
                dataList.add(obj);
            }
            // Any error nulls the list, so one bad cell stops the whole import.
            if (errorList.size() > 0) {
                dataList = null;
            }
        } catch (Exception e) {
            dataList = null;
            logger.error("【系统异常】" + e);
            throw new DescribeException(ExceptionEnum.UNKNOW_ERROR);
        } finally {
            // Both are closed whether reading succeeded or failed.
            closeQuietly(workbook);
            closeQuietly(inputStream);
        }
        return dataList;
    }

    // 获取sheet
    private Sheet getSheet(Workbook workbook, List<String> errorList) {
        // The sheet is looked up by exact name; each failed check below adds a message and returns
        // null, which start passes on as its result.
        Sheet sheet = workbook.getSheet(this.sheetName);
        if (sheet == null) {
            errorList.add("找不到Sheet名称是" + this.sheetName + "的工作簿，请修改后再导入。");
            return null;
        }
        if (sheet.getPhysicalNumberOfRows() < this.minPhysicalNumberOfRows) {
            errorList.add(this.sheetName + "工作簿内容为空，请修改后再导入。");
            return null;
        }
        if (sheet.getPhysicalNumberOfRows() > this.maxPhysicalNumberOfRows) {
            errorList.add(this.sheetName + "工作簿内容超过最大行数：" + this.maxPhysicalNumberOfRows + "，请修改后再导入。");
            return null;
        }
        return sheet;
    }

    // 把sheet的列和类属性映射到一起
    private Map<Integer, Field> getExcelColumnIndexMap(Sheet sheet, Map<String, Field> classMap, List<String> errorList) {
        Map<Integer, Field> reflectionMap = new HashMap<Integer, Field>();
        Row startRow = sheet.getRow(titleIndex);
        // Header cells are read as text; two columns with the same title map to the same field,
        // and the right-hand value overwrites the left one on each row.
        for (int j = startRow.getFirstCellNum(); j < startRow.getLastCellNum(); j++) {
            String cellValue = startRow.getCell(j, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).getRichStringCellValue().getString();
            // 标记类字段名字和sheet列名一致的
            if (classMap.containsKey(cellValue)) {
                reflectionMap.put(j, classMap.get(cellValue));
            }
        }
        if (reflectionMap.size() == 0) {
            errorList.add("导入的Sheet工作簿中没有有效列，导入失败。");
            return null;
        }
        return reflectionMap;
    }

    // 获取单元格的值
    private static Object getCellValue(Cell cell) {
        Object value = null;
        // A formula cell is handled by the type of its cached result, so the value Excel last
        // computed is used without re-evaluating.
        switch (cell.getCellTypeEnum() == CellType.FORMULA ? cell.getCachedFormulaResultTypeEnum() : cell.getCellTypeEnum()) {
            case _NONE:
                break;
            case NUMERIC:
                // 读取日期数据
                if (DateUtil.isCellDateFormatted(cell)) {
                    // Date-formatted numbers become java.util.Date.
                    value = DateUtil.getJavaDate(cell.getNumericCellValue());
                    // 读取文本、常规、整数格式
                } else if ("@".equals(cell.getCellStyle().getDataFormatString())
                        || "General".equals(cell.getCellStyle().getDataFormatString())
                        || "0_ ".equals(cell.getCellStyle().getDataFormatString())) {
                    // For "0_ " the number is first rounded to integer text, e.g. 12.7 to "13";
                    // text and General formats use the shortest exact text, e.g. 12.5 to "12.5";
                    // both end as BigDecimal.
                    value = "0_ ".equals(cell.getCellStyle().getDataFormatString())
                            ? DECIMAL_FORMAT.get().format(cell.getNumericCellValue()) : NumberToTextConverter.toText(cell.getNumericCellValue());
                    value = new BigDecimal(value.toString());
                    // 读取浮点型
                } else if (POINTS_PATTERN.matcher(cell.getCellStyle().getDataFormatString()).matches()) {
                    value = cell.getNumericCellValue();
                    // 读取科学计数法
                } else if ("0.00E+00".equals(cell.getCellStyle().getDataFormatString())) {
                    value = cell.getNumericCellValue();
                    value = SCIENCRE_NUMBER.get().format(value);
                    // 读取百分比
                } else if ("0.00%".equals(cell.getCellStyle().getDataFormatString())) {
                    value = cell.getNumericCellValue();
                    value = DECIMAL_FORMAT_PER.get().format(value);
                    // 读取分数
                } else if ("# ?/?".equals(cell.getCellStyle().getDataFormatString())) {
                    // The fraction format keeps the raw double, not the fraction text.
                    value = cell.getNumericCellValue();
                    // 读取金额
                } else {
                    value = cell.getNumericCellValue();
                    // Any other numeric format becomes currency text in the JVM default locale, so
                    // the target field must be a String.
                    value = DecimalFormat.getCurrencyInstance().format(value);
                }
                break;
            case STRING:
                value = cell.getRichStringCellValue().getString();
                break;
            case BOOLEAN:
                value = cell.getBooleanCellValue();
                break;
            case BLANK:
                value = null;
                break;
            default:
                // Error cells and any other type fall back to cell.toString().
                value = cell.toString();
        }
        return value;
    }

    // 关闭工作簿或输入流
    private static void closeQuietly(Object object) {
        // A close failure is logged and raised as DescribeException rather than swallowed; objects
        // of other types are ignored.
        if (object instanceof Workbook) {
            try {
                ((Workbook) object).close();
            } catch (IOException e) {
                logger.error("【系统异常】" + e);
                throw new DescribeException(ExceptionEnum.UNKNOW_ERROR);
            }
        } else if (object instanceof InputStream) {
            try {
                ((InputStream) object).close();
            } catch (IOException e) {
                logger.error("【系统异常】" + e);
                throw new DescribeException(ExceptionEnum.UNKNOW_ERROR);
            }
        }
    }

    // 子类初始化方法
    public abstract void init();

    /**
     * 子类单列校验逻辑
     * @param obj     实例对象
     * @param errorList 校验错误信息
     */
    public abstract void singleCheck(Object obj, List<String> errorList);

    // 子类进行数据处理
    public abstract void dealImportDataList(List<?> dataList, List<String> errorList);

    // 子类整个流程最后执行方法
    public abstract void end(List<?> dataList, List<String> errorList);

    // ---------------- set ----------------

    public void setMaxPhysicalNumberOfRows(int maxPhysicalNumberOfRows) {
        // The check uses a strict >, so exactly this many physical rows is still accepted.
        this.maxPhysicalNumberOfRows = maxPhysicalNumberOfRows;
    }

    public void setMinPhysicalNumberOfRows(int minPhysicalNumberOfRows) {
        this.minPhysicalNumberOfRows = minPhysicalNumberOfRows;
    }

    public void setTitleIndex(int titleIndex) {
        // Rows before startIndex are never read as data, so the header is kept out of the data
        // only when titleIndex is below startIndex.
        this.titleIndex = titleIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public void setCls(Class<?> cls) {
        // Each data row is built with newInstance, so cls needs an accessible no-arg constructor.
        this.cls = cls;
    }

    public void setClassMap(Map<String, Field> classMap) {
        // getExcelColumn(cls) produces a map of this shape.
        this.classMap = classMap;
    }

}
