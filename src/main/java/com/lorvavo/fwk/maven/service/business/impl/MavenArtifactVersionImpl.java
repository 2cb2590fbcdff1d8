package com.lorvavo.fwk.maven.service.business.impl;

import com.lorvavo.fwk.maven.entity.impl.Artifact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Lecture des versions de chaque module déployé.
 * 
 * Chaque module construit par Maven embarque un fichier META-INF/maven/&lt;groupId&gt;/&lt;artifactId&gt;/pom.properties
 * (propriétés groupId, artifactId et version). Tous ceux du classpath sont lus une fois, au premier appel, puis la
 * liste est conservée : les modules déployés ne changent pas tant que l'application tourne.
 */
public final class MavenArtifactVersionImpl {

    private static final Logger LOG = LoggerFactory.getLogger(MavenArtifactVersionImpl.class);

    /** Emplacement des fichiers pom.properties dans les modules du classpath. */
    private static final String POM_PROPERTIES_PATTERN = "classpath*:META-INF/maven/**/pom.properties";

    /** Liste lue au premier appel, non modifiable. */
    private static volatile List<Artifact> artifacts;

    private MavenArtifactVersionImpl() {
    }

    // ============================================================================================================================
    // BUSINESS
    // ============================================================================================================================
    /**
     * Retourne les modules du classpath et leur version, triés par groupId puis artifactId. Un fichier illisible ou
     * incomplet est ignoré ; si le classpath ne peut être parcouru, la liste est vide (et sera relue au prochain
     * appel).
     * 
     * @return la liste non modifiable des modules (jamais null)
     */
    public static List<Artifact> getArtifacts() {
        List<Artifact> result = artifacts;
        if (result == null) {
            synchronized (MavenArtifactVersionImpl.class) {
                result = artifacts;
                if (result == null) {
                    try {
                        result = Collections.unmodifiableList(readArtifacts());
                        artifacts = result;
                    } catch (IOException e) {
                        LOG.error("Le parcours du classpath pour lire les versions des modules a échoué", e);
                        result = Collections.emptyList();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Lit tous les pom.properties du classpath.
     * 
     * @return la liste triée des modules
     * @throws IOException si le classpath ne peut être parcouru
     */
    private static List<Artifact> readArtifacts() throws IOException {
        List<Artifact> list = new ArrayList<Artifact>();
        Resource[] resources = new PathMatchingResourcePatternResolver(MavenArtifactVersionImpl.class.getClassLoader())
                .getResources(POM_PROPERTIES_PATTERN);
        for (Resource resource : resources) {
            Artifact artifact = readArtifact(resource);
            if (artifact != null) {
                list.add(artifact);
            }
        }
        Collections.sort(list, new Comparator<Artifact>() {
            @Override
            public int compare(final Artifact a1, final Artifact a2) {
                int result = a1.getGroupId().compareTo(a2.getGroupId());
                return result != 0 ? result : a1.getArtifactId().compareTo(a2.getArtifactId());
            }
        });
        return list;
    }

    /**
     * Lit un pom.properties.
     * 
     * @param resource le fichier
     * @return le module, ou null si le fichier est illisible ou s'il lui manque groupId, artifactId ou version
     */
    private static Artifact readArtifact(final Resource resource) {
        Properties properties;
        try {
            properties = PropertiesLoaderUtils.loadProperties(resource);
        } catch (IOException e) {
            LOG.warn("Lecture impossible de " + resource.getDescription(), e);
            return null;
        }
        String groupId = properties.getProperty("groupId");
        String artifactId = properties.getProperty("artifactId");
        String version = properties.getProperty("version");
        if (groupId == null || artifactId == null || version == null) {
            LOG.warn("groupId, artifactId ou version absent de " + resource.getDescription());
            return null;
        }
        return new Artifact(groupId.trim(), artifactId.trim(), version.trim());
    }

}
