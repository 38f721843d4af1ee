/*
 * Registers SessionInterceptor for every request path, then exempts login, logout, the
 * verification code, the two monthly statistics endpoints, the index page, and the Swagger
 * resources and API docs.
 */
package com.file.interceptor.UserLoginInterceptor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class SessionConfiguraction extends WebMvcConfigurerAdapter {
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //为拦截器实例化
        final SessionInterceptor sessionInterceptor = new SessionInterceptor();
        //获取拦截器链接
        final InterceptorRegistration sessionRegistry = registry.addInterceptor(sessionInterceptor);
        //给拦截器设置拦截规则（不过滤登录、验证码）
        sessionRegistry.addPathPatterns("/**");
        sessionRegistry.excludePathPatterns("/login**");
        sessionRegistry.excludePathPatterns("/yzm/getVerify**");
        sessionRegistry.excludePathPatterns("/logout**");
        sessionRegistry.excludePathPatterns("/getUserByMonth**");
        sessionRegistry.excludePathPatterns("/getCodeByMonth**");
        sessionRegistry.excludePathPatterns("/getCodeByMonth**");
        sessionRegistry.excludePathPatterns("/swagger-resources/**");
        // Only the exact /index/index path is exempt, not other pages under /index.
        sessionRegistry.excludePathPatterns("/index/index");
        sessionRegistry.excludePathPatterns("/v2/api-docs");
    }

}
