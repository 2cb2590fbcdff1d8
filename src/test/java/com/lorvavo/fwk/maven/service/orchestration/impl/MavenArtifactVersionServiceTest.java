/*
 * Serves the JAX-RS resources of the rest servlet on Jersey's lightweight HTTP server, configured
 * with that servlet's init-params parsed from web.xml, and points the context's client service at
 * it. Each test picks a port that was free a moment before; the server started by the first test
 * is stopped after it, and the second test sends its request to a port with nothing listening and
 * expects a null list.
 */
package com.lorvavo.fwk.maven.service.orchestration.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lorvavo.fwk.maven.entity.impl.Artifact;
import com.lorvavo.fwk.maven.service.orchestration.IClientMavenArtifactVersionService;
import com.lorvavo.fwk.web.AbstractShopWebTest;
import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.ClassNamesResourceConfig;
import com.sun.net.httpserver.HttpServer;

/**
 * The artifact versions service: the JAX-RS resources of the servlet "rest" of web.xml, served here by Jersey on this
 * machine, read back by the client of the context.
 */
public class MavenArtifactVersionServiceTest extends AbstractShopWebTest {

    @Autowired
    private IClientMavenArtifactVersionService clientMavenArtifactVersionService;

    /**
     * Set only by the first test, so stop must allow null.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void theClientReadsTheVersionsOfTheModules() throws Exception {
        // The init-params map is handed to ClassNamesResourceConfig, which takes the resource
        // classes to serve from those properties; the context path /rest matches the URL used
        // below.
        server = HttpServerFactory.create("http://127.0.0.1:" + freePort() + "/rest", new ClassNamesResourceConfig(restServletParams()));
        server.start();
        List<Artifact> artifacts = clientMavenArtifactVersionService.getArtifacts(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/mavenArtifactVersion/artifacts.html");
        boolean xstream = false;
        for (Artifact artifact : artifacts) {
            // The |= keeps the flag true once any artifact renders as the expected group, artifact
            // and version.
            xstream |= "com.thoughtworks.xstream:xstream:1.4.20".equals(artifact.toString());
        }
        // The list is the failure message, so a missing entry shows what was read.
        assertTrue(artifacts.toString(), xstream);
    }

    @Test
    public void aServiceThatDoesNotAnswerGivesNoList() throws Exception {
        assertNull(clientMavenArtifactVersionService.getArtifacts("http://127.0.0.1:" + freePort() + "/rest/mavenArtifactVersion/artifacts.html"));
    }

    /** The init-params of the servlet "rest" of web.xml. */
    private static Map<String, Object> restServletParams() throws Exception {
        Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/WEB-INF/web.xml"));
        Map<String, Object> params = new HashMap<String, Object>();
        NodeList servlets = webXml.getElementsByTagName("servlet");
        for (int i = 0; i < servlets.getLength(); i++) {
            Element servlet = (Element) servlets.item(i);
            // Only the first servlet-name of each servlet element is compared.
            if ("rest".equals(servlet.getElementsByTagName("servlet-name").item(0).getTextContent())) {
                NodeList initParams = servlet.getElementsByTagName("init-param");
                for (int j = 0; j < initParams.getLength(); j++) {
                    Element param = (Element) initParams.item(j);
                    // A param-name given twice keeps its last value.
                    params.put(param.getElementsByTagName("param-name").item(0).getTextContent(),
                            param.getElementsByTagName("param-value").item(0).getTextContent());
                }
            }
        }
        return params;
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed so the server can bind
        // it.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
