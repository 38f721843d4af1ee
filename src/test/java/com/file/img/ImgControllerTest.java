/*
 * Runs the whole application against an in-memory H2 database through MockMvc. Each test logs in
 * first, uploads a generated PNG to /img/saveimgae and reads it back through the uuid in the
 * returned url. A local HTTP server started before all tests answers the avatar update that an
 * upload triggers; an empty userId, which it refuses, yields a null url. The last test reloads the
 * mappers and checks that stored images remain reachable.
 */
package com.file.img;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSONObject;
import com.file.stub.YouxinServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Upload, fetch and mapper reload through the running application, with the Youxin stand-in.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:file")
@AutoConfigureMockMvc
class ImgControllerTest {

    /**
     * Prefix that every url from an upload must carry; the uuid is whatever follows it.
     */
    private static final String URL_PREFIX = "http://localhost:8080/img/findImg?uuid=";

    @Autowired
    private MockMvc mvc;

    /**
     * Replaced before each test, so every test starts logged in with a fresh session.
     */
    private MockHttpSession session;

    @BeforeAll
    static void startYouxinServer() throws Exception {
        // Starts the HTTP server on localhost:8083 that answers the application's avatar update
        // during uploads.
        YouxinServer.main(new String[0]);
    }

    @BeforeEach
    void login() throws Exception {
        // The login endpoint stores the userId in the session; keeping the request's session lets
        // later calls pass SessionInterceptor.
        session = (MockHttpSession) mvc.perform(post("/login").param("userId", "u1")).andReturn().getRequest().getSession();
    }

    private static BufferedImage image() {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                // Gives each pixel a distinct colour, so a swapped or shifted pixel fails the
                // comparison; for example, x=1, y=1 gives 0x102030*2 + 0x40 = 0x2040A0.
                image.setRGB(x, y, 0x102030 * (x + 1) + 0x40 * y);
            }
        }
        return image;
    }

    private String upload(String userId, String fileName) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, which is why assertFetchesImage can compare pixels exactly.
        ImageIO.write(image(), "png", png);
        MockMultipartFile file = new MockMultipartFile("file", fileName, "image/png", png.toByteArray());
        String body = mvc.perform(multipart("/img/saveimgae").file(file).param("userId", userId).session(session))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return JSONObject.parseObject(body).getString("url");
    }

    private void assertFetchesImage(String url) throws Exception {
        // The uuid is cut from the url by the fixed prefix length and sent as the query parameter.
        byte[] bytes = mvc.perform(get("/img/findImg").param("uuid", url.substring(URL_PREFIX.length())).session(session))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(bytes));
        BufferedImage expected = image();
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                assertEquals(expected.getRGB(x, y), read.getRGB(x, y));
            }
        }
    }

    @Test
    void uploadedImageComesBackFromItsUrl() throws Exception {
        String url = upload("u1", "face.png");
        // Expects 32 lowercase hex digits, the form CommonUtil.getUuid produces.
        assertTrue(url.matches("http://localhost:8080/img/findImg\\?uuid=[0-9a-f]{32}"), url);
        assertFetchesImage(url);
    }

    @Test
    void imageNamedWithoutExtensionIsStored() throws Exception {
        assertTrue(upload("u1", "face").startsWith(URL_PREFIX));
    }

    @Test
    void emptyUserIdIsRefusedByYouxinAndGivesNoUrl() throws Exception {
        // These bytes are not a PNG; the expectation only requires url to be null in the JSON
        // body.
        MockMultipartFile file = new MockMultipartFile("file", "face.png", "image/png", new byte[]{1, 2, 3});
        mvc.perform(multipart("/img/saveimgae").file(file).param("userId", "").session(session))
                .andExpect(content().json("{\"url\":null}"));
    }

    @Test
    void unknownUuidGivesEmptyBody() throws Exception {
        mvc.perform(get("/img/findImg").param("uuid", "unknown").session(session))
                .andExpect(status().isOk()).andExpect(content().string(""));
    }

    // test resources hold a mapper without a namespace, found before IImgDao.xml
    @Test
    void imagesStillComeBackAfterMapperReload() throws Exception {
        String url = upload("u2", "face.png");
        // The cache clean must report success; fetching afterwards shows the image lookup still
        // resolves once the mappers have been reloaded.
        mvc.perform(get("/common/sqlSession/cleanCache").session(session))
                .andExpect(content().string("Clean Cache End. =>  Success"));
        assertFetchesImage(url);
    }
}
