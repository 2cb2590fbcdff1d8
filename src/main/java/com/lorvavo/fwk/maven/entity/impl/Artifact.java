package com.lorvavo.fwk.maven.entity.impl;

/**
 * Un module déployé et sa version, identifié par ses coordonnées Maven (groupId, artifactId).
 * Échangé en JSON entre le service REST et son client : constructeur vide, getters et setters.
 */
public class Artifact {

    /** Groupe Maven du module. */
    private String groupId;

    /** Identifiant Maven du module. */
    private String artifactId;

    /** Version du module. */
    private String version;

    /**
     * Constructeur vide (lecture JSON).
     */
    public Artifact() {
        super();
    }

    /**
     * Constructeur.
     * 
     * @param groupId groupe Maven du module
     * @param artifactId identifiant Maven du module
     * @param version version du module
     */
    public Artifact(final String groupId, final String artifactId, final String version) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(final String artifactId) {
        this.artifactId = artifactId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return groupId + ":" + artifactId + ":" + version;
    }

}
