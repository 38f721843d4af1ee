/*
 * Exercises the Excel import template through a minimal subclass. init names the sheet and Person
 * as the target and builds the column map from Person's ExcelColumn annotations; readExcel then
 * turns rows into Person objects. Each test writes an in-memory .xlsx whose first row holds the
 * titles, calls readExcel, and checks the returned message, the list the subclass received and
 * whether end ran. Row problems and a missing sheet come back as an ERROR: message; here only the
 * non-Excel file throws.
 */
package com.file.common.multipart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.file.common.exception.DescribeException;
import com.file.common.exception.ExceptionEnum;
import com.file.common.multipart.annotation.ExcelColumn;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/**
 * The import template run through a caller's subclass, as a caller would.
 */
class AbstractImportExcelTest {

    /**
     * The ExcelColumn values match the title cells the xlsx helper writes, and age is a
     * BigDecimal, so numeric cells keep their fractions.
     */
    public static class Person {
        @ExcelColumn("姓名")
        private String name;
        @ExcelColumn("年龄")
        private BigDecimal age;
    }

    /**
     * Records what the template passes back: dealt stays null unless dealImportDataList runs, and
     * ended becomes true once end is called.
     */
    static class PersonImport extends AbstractImportExcel {
        private final String sheet;
        private List<?> dealt;
        private boolean ended;

        PersonImport(String sheet) {
            this.sheet = sheet;
        }

        @Override
        public void init() {
            setSheetName(sheet);
            setCls(Person.class);
            setClassMap(getExcelColumn(Person.class));
        }

        /**
         * Left empty, so no row is rejected by a per-row business check; every error in these
         * tests comes from the template's own parsing.
         */
        @Override
        public void singleCheck(Object obj, List<String> errorList) {
        }

        @Override
        public void dealImportDataList(List<?> dataList, List<String> errorList) {
            dealt = dataList;
        }

        @Override
        public void end(List<?> dataList, List<String> errorList) {
            ended = true;
        }
    }

    // a sheet named 人员 with a title row 姓名/年龄 and the given rows: null for no row or no cell, "=..." for a formula
    private static MockMultipartFile xlsx(String name, Object[]... rows) throws Exception {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet("人员");
            Row title = sheet.createRow(0);
            title.createCell(0).setCellValue("姓名");
            title.createCell(1).setCellValue("年龄");
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == null) {
                    continue;
                }
                // Data rows start at index 1 under the title row, so rows[0] lands in spreadsheet
                // row 2 and rows[1] in row 3.
                Row row = sheet.createRow(i + 1);
                for (int j = 0; j < rows[i].length; j++) {
                    Object value = rows[i][j];
                    if (value instanceof Double) {
                        row.createCell(j).setCellValue((Double) value);
                    } else if (value instanceof String && ((String) value).startsWith("=")) {
                        row.createCell(j).setCellFormula(((String) value).substring(1));
                    } else if (value != null) {
                        row.createCell(j).setCellValue((String) value);
                    }
                }
            }
            // Stores each formula's computed result in the saved workbook, for example 30 for
            // =20+10.
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return new MockMultipartFile("file", name, null, out.toByteArray());
        }
    }

    @Test
    void cleanSheetImportsEveryRow() throws Exception {
        PersonImport personImport = new PersonImport("人员");
        String result = personImport.readExcel(xlsx("people.xlsx", new Object[]{"张三", 30.0}, new Object[]{"李四", 41.0}));
        assertEquals("导入成功！", result);
        assertEquals(2, personImport.dealt.size());
        Person second = (Person) personImport.dealt.get(1);
        assertEquals("李四", second.name);
        // The numeric cell 41.0 must arrive as BigDecimal 41 with scale 0, because assertEquals
        // uses BigDecimal.equals, which also compares scale.
        assertEquals(new BigDecimal("41"), second.age);
        assertTrue(personImport.ended);
    }

    @Test
    void singleDataRowKeepsItsFraction() throws Exception {
        PersonImport personImport = new PersonImport("人员");
        assertEquals("导入成功！", personImport.readExcel(xlsx("people.xlsx", new Object[]{"张三", 30.5})));
        // One data row under the title is enough for an import, and 30.5 comes back exact, with
        // scale 1.
        assertEquals(new BigDecimal("30.5"), ((Person) personImport.dealt.get(0)).age);
    }

    @Test
    void blankRowsMissingCellsAndFormulasAreRead() throws Exception {
        PersonImport personImport = new PersonImport("人员");
        String result = personImport.readExcel(xlsx("people.xlsx",
                new Object[]{"张三", "=20+10"}, null, new Object[]{"李四", null, "备注"}));
        assertEquals("导入成功！", result);
        // The absent row adds nothing, so two Persons result; the formula yields 30 and the
        // missing cell leaves age null.
        assertEquals(2, personImport.dealt.size());
        assertEquals(new BigDecimal("30"), ((Person) personImport.dealt.get(0)).age);
        Person second = (Person) personImport.dealt.get(1);
        assertEquals("李四", second.name);
        assertNull(second.age);
    }

    @Test
    void fileThatIsNotExcelIsRefused() {
        DescribeException e = assertThrows(DescribeException.class,
                () -> new PersonImport("人员").readExcel(new MockMultipartFile("file", "people.txt", null, new byte[0])));
        assertEquals(ExceptionEnum.IMPORT_FILE_FORMAT_ERROR.getMsg(), e.getMessage());
    }

    @Test
    void textUnderNumberColumnIsReportedWithItsCell() throws Exception {
        PersonImport personImport = new PersonImport("人员");
        String result = personImport.readExcel(xlsx("people.xlsx", new Object[]{"张三", 30.0}, new Object[]{"李四", "四十"}));
        // Row and column numbers are one-based as a user sees them: the second data row is row 3
        // and age is column 2.
        assertEquals("ERROR:第3行第2列内容格式错误，请修改后再导入。", result);
        // dealt staying null shows that one bad row stops the whole batch, even though the first
        // row was valid.
        assertNull(personImport.dealt);
    }

    @Test
    void missingSheetIsReported() throws Exception {
        String result = new PersonImport("部门").readExcel(xlsx("people.xlsx", new Object[]{"张三", 30.0}, new Object[]{"李四", 41.0}));
        assertEquals("ERROR:找不到Sheet名称是部门的工作簿，请修改后再导入。", result);
    }
}
