/*
 * Stand-in for the sign-in service, which lives in another program: POST /login?userId=... puts the
 * userId into the session under CommonConst.REDIS_USER_SESSION_KEY, which SessionInterceptor checks.
 * It checks no password.
 */
package com.file.stub;

import com.file.common.constants.CommonConst;

import javax.servlet.http.HttpSession;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController {

    @PostMapping("/login")
    public String login(@RequestParam("userId") String userId, HttpSession session) {
        session.setAttribute(CommonConst.REDIS_USER_SESSION_KEY, userId);
        return userId;
    }
}
