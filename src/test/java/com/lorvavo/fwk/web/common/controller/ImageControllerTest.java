package com.lorvavo.fwk.web.common.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The pictures of the catalogue: image.html finds the picture of an entry by its format and view number
 * and copies it from the image server (params imageServerHttpDomain and imageServerHttpUrlRelative: this
 * machine, on the port of the request, /media). Here the server is the web application's folder
 * src/main/webapp/media served on a free port, as jetty serves it.
 */
public class ImageControllerTest extends AbstractShopWebTest {

    private static HttpServer media;

    @BeforeClass
    public static void startMedia() throws IOException {
        media = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        media.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File("src/main/webapp" + exchange.getRequestURI().getPath());
                if (file.isFile()) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        media.start();
    }

    @AfterClass
    public static void stopMedia() {
        media.stop(0);
    }

    @Test
    public void aPictureIsCopiedFromTheImageServer() throws Exception {
        assertArrayEquals(file("robe-lina-fp-1.png"), image("P100", "FP", null));
        assertArrayEquals(file("robe-lina-fp-2.png"), image("P100", "FP", "2"));
        assertArrayEquals(file("top-ava-noir-vig-1.png"), image("C1016", "VIG", null));
    }

    @Test
    public void aPictureThatIsNotThereIsNotFound() throws Exception {
        // no third view, no such format, no such entry
        notFound("P100", "FP", "3");
        notFound("P100", "SILHOUETTE BUNDLE", null);
        notFound("P999", "FP", null);
        // the entry has the picture but the image server has no file: robe-lina-fp-1.png on a port where nothing listens
        mockMvc.perform(get("/image.html").param("ceBiz", "P100").param("formatBiz", "FP").with(port(1))).andExpect(status().isNotFound());
    }

    private byte[] image(String ceBiz, String formatBiz, String viewNumber) throws Exception {
        return mockMvc.perform(request(ceBiz, formatBiz, viewNumber)).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsByteArray();
    }

    private void notFound(String ceBiz, String formatBiz, String viewNumber) throws Exception {
        mockMvc.perform(request(ceBiz, formatBiz, viewNumber)).andExpect(status().isNotFound());
    }

    private MockHttpServletRequestBuilder request(String ceBiz, String formatBiz, String viewNumber) {
        MockHttpServletRequestBuilder request = get("/image.html").param("ceBiz", ceBiz).param("formatBiz", formatBiz)
                .with(port(media.getAddress().getPort()));
        if (viewNumber != null) {
            request.param("viewNumber", viewNumber);
        }
        return request;
    }

    private static RequestPostProcessor port(final int port) {
        return new RequestPostProcessor() {
            @Override
            public MockHttpServletRequest postProcessRequest(MockHttpServletRequest request) {
                request.setLocalPort(port);
                return request;
            }
        };
    }

    private static byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File("src/main/webapp/media/catalog/" + name).toPath());
    }
}
