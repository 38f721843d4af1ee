/*
 * Admits a request only when its session holds a value under the login key; otherwise it answers
 * with StatusCode's 401 status and returns false, so no handler runs.
 */
package com.file.interceptor.UserLoginInterceptor;

import com.admin.common.util.StatusCode;
import com.file.common.constants.CommonConst;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录拦截器：session中没有登录用户时返回401
 */
public class SessionInterceptor implements HandlerInterceptor {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // getSession creates an empty session when there is none, so this check then fails.
        if (request.getSession().getAttribute(CommonConst.REDIS_USER_SESSION_KEY) != null) {
            return true;
        }
        response.setStatus(StatusCode.STATUS_401.getStatus());
        return false;
    }
}
