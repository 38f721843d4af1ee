package com.file.common.controller;

import com.file.common.util.ApplicationContextUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * sql
 */
@RestController
@RequestMapping("common/sqlSession")
@Api(value = "SqlSessionController", description = "Sql Session Controller")
public class SqlSessionController {

    private static final Logger logger = LogManager.getLogger(SqlSessionController.class);

    /**
     * 清除SQL缓存并重新加载映射文件
     */
    @ApiOperation(value ="清除SQL缓存")
    @GetMapping(value = "/cleanCache")
    public String clearCache() {

        // The Configuration is shared by every session the factory opens, so the changes below
        // take effect for all later queries.
        ApplicationContext context = ApplicationContextUtil.getApplicationContext();

        // 获取资源文件管理者
        Configuration configuration = context.getBean(SqlSessionFactory.class).getConfiguration();

        // Order matters: MyBatis rejects a statement id that is already registered, and parse
        // skips a resource still listed as loaded, so reloading first would fail or do nothing.
        try {

            // 清除资源
            cleanConfig(configuration);

            // 重新加载配置
            reloadConfig(configuration);

        } catch (Exception e) {
            // Only the message is logged; the caller gets the Fail string in the response body
            // rather than an error status.
            logger.error("Clean Cache fail:" + e.getMessage());
            return "Clean Cache End. =>  Fail";
        }

        logger.info("Clean Cache Success!");
        return "Clean Cache End. =>  Success";
    }

    /**
     * 清除Configuration初始加载的配置
     *
     * @param configuration
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     */
    private void cleanConfig(Configuration configuration) throws NoSuchFieldException, IllegalAccessException {

        // 根据反射获取到configuration中存
        Class<?> classConfig = configuration.getClass();

        // 需要操作的字段
        String[] fieldArray = new String[]{"mappedStatements", "caches", "resultMaps", "parameterMaps", "keyGenerators", "sqlFragments"};

        // getDeclaredField searches only the runtime class itself, so a Configuration subclass
        // here would throw NoSuchFieldException and the request ends as Fail.
        for (String fieldName : fieldArray) {

            // 获取变量值
            Field field = classConfig.getDeclaredField(fieldName);

            // 打开私有访问
            field.setAccessible(true);

            // 获取变量的属性值
            Map mapConfig = (Map) field.get(configuration);

            // 清除
            mapConfig.clear();

        }

        // 已加载的资源
        Field field = classConfig.getDeclaredField("loadedResources");

        // 打开私有访问
        field.setAccessible(true);

        // 资源配置为set型
        Set setConfig = (Set) field.get(configuration);

        // 清除
        setConfig.clear();

    }

    /**
     * 重新加载资源
     *
     * @param configuration
     * @throws IOException
     */
    private void reloadConfig(Configuration configuration) throws IOException {

        // 批量加载MyBatis配置文件
        PathMatchingResourcePatternResolver pathMatchingResourcePatternResolver = new PathMatchingResourcePatternResolver();

        // 获取dao下所有的映射文件
        Resource[] mapperLocations = pathMatchingResourcePatternResolver.getResources("classpath*:**/dao/*Dao.xml");

        // Each file is parsed on its own, so a file that fails to read or parse is logged and the rest
        // still load.
        for (Resource configLocation : mapperLocations) {

            try {

                // 获取文件流
                InputStream inputStream = configLocation.getInputStream();

                // 加载配置文件
                XMLMapperBuilder xmlMapperBuilder = new XMLMapperBuilder(inputStream
                        , configuration
                        , configLocation.toString()
                        , configuration.getSqlFragments());

                // Passing the shared SQL fragment map lets one mapper include fragments that are
                // defined in another mapper file.
                xmlMapperBuilder.parse();

                logger.info("mapper文件[" + configLocation.getFilename() + "]缓存加载成功");

            } catch (IOException | RuntimeException e) {

                // A failure here is logged per file and does not change the Success result
                // returned by clearCache.
                logger.error("mapper文件[" + configLocation.getFilename() + "]不存在或内容格式不对");

            }

        }
    }
}
