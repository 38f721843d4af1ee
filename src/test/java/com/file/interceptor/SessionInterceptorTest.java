/*
 * Boots the application over MockMvc with the image service wrapped as a spy, to check whether
 * SessionInterceptor stops a request before the controller runs. A request with no logged-in
 * session must get 401 and never reach findImg; after POST /login it does reach findImg. The
 * Swagger description at /v2/api-docs must answer without a session and list the upload path.
 */
package com.file.interceptor;

import static org.hamcrest.Matchers.containsString;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.file.img.service.IImgService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The login check registered by SessionConfiguraction, and the API description it lets through.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:file")
@AutoConfigureMockMvc
class SessionInterceptorTest {

    @Autowired
    private MockMvc mvc;

    /**
     * A spy keeps the real service but records its calls, so the tests can tell whether a request
     * reached it.
     */
    @SpyBean
    private IImgService imgService;

    @Test
    void requestWithoutSessionGets401AndIsNotHandled() throws Exception {
        mvc.perform(get("/img/findImg").param("uuid", "x")).andExpect(status().isUnauthorized());
        // never() proves the interceptor stopped the request before the controller called the
        // service.
        verify(imgService, never()).findImg(any());
    }

    @Test
    void requestInLoggedInSessionIsHandled() throws Exception {
        MockHttpSession session = (MockHttpSession) mvc.perform(post("/login").param("userId", "u1"))
                .andExpect(status().isOk()).andReturn().getRequest().getSession();
        mvc.perform(get("/img/findImg").param("uuid", "x").session(session)).andExpect(status().isOk());
        // verify without a mode demands exactly one call.
        verify(imgService).findImg(any());
    }

    @Test
    void apiDocsAnswerWithoutSession() throws Exception {
        mvc.perform(get("/v2/api-docs")).andExpect(status().isOk())
                .andExpect(content().string(containsString("/img/saveimgae")));
    }
}
