/*
 * Fetches a JSON array of Artifact objects from a given URL through an injected RestTemplate and
 * returns it as a list. setRestTemplate must be called before getArtifacts, because the template
 * field starts out null. A RestClientException is logged and ends as a null result instead of
 * propagating to the caller.
 */
package com.lorvavo.fwk.maven.service.orchestration.impl;

import com.lorvavo.fwk.maven.entity.impl.Artifact;
import com.lorvavo.fwk.maven.service.orchestration.IClientMavenArtifactVersionService;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Lecture de toutes les versions de chaque module.
 * 
 */
public class ClientMavenArtifactVersionService implements IClientMavenArtifactVersionService {

    private static final Logger LOG = LoggerFactory.getLogger(ClientMavenArtifactVersionService.class);

    private RestTemplate restTemplate;

    // ============================================================================================================================
    // SETTERS
    // ============================================================================================================================
    public void setRestTemplate(final RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    // ============================================================================================================================
    // BUSINESS
    // ============================================================================================================================
    // Implémentation interface
    @Override
    public List<Artifact> getArtifacts(final String url) {
        // Stays null when the request fails, so that case can be told apart from an empty list.
        List<Artifact> artifacts = null;

        try {
            // Arrays.asList gives a fixed-size view of the array, so adding or removing elements
            // throws UnsupportedOperationException.
            artifacts = Arrays.asList(restTemplate.getForObject(url, Artifact[].class));
        } catch (RestClientException e) {
            LOG.error("La récupération des versions de chaque module a échoué", e);
        }

        // Callers must check for null before using the list.
        return artifacts;
    }

}
