package com.lorvavo.fwk.search;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;

/**
 * Solr 3.6.2 in-process for the tests: the Solr home that the build copies from src/main/resources/solr,
 * served at http://localhost:PORT/solr-front/ on a free port, as mvn jetty:run serves it. A bean factory
 * post-processor, so that it runs before the database scripts: db/021_search/data.sql reads the server's
 * address from the system property solr.url into the param facettingUrl. Started once per JVM.
 */
public class SolrTestServer implements BeanFactoryPostProcessor {

    private static final String[] CORES = { "produits_fr", "produits_en", "produits_ete_fr", "contenus_fr", "contenus_en" };

    private static JettySolrRunner solr;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException("Solr did not start", e);
        }
    }

    private static synchronized void start() throws Exception {
        if (solr != null) {
            return;
        }
        File home = new File(SolrTestServer.class.getResource("/solr/solr.xml").toURI()).getParentFile();
        System.setProperty("solr.solr.home", home.getPath());
        solr = new JettySolrRunner("/solr-front", 0);
        solr.start(false);
        String url = "http://localhost:" + solr.getLocalPort() + "/";
        // Each core loads its data file in the background (DataImportHandler): wait for its documents.
        for (String core : CORES) {
            waitForDocuments(url + "solr-front/" + core + "/select?q=*:*&rows=0&wt=json");
        }
        System.setProperty("solr.url", url);
    }

    private static void waitForDocuments(String select) throws Exception {
        for (int i = 0; i < 300; i++) {
            try (InputStream in = new URL(select).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
                if (!s.useDelimiter("\\A").next().contains("\"numFound\":0")) {
                    return;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("No document in " + select);
    }
}
