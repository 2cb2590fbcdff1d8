package com.lorvavo.fwk.maven.service.orchestration;

import com.lorvavo.fwk.maven.entity.impl.Artifact;

import java.util.List;

/**
 * Lecture de toutes les versions de chaque module.
 * 
 */
public interface IClientMavenArtifactVersionService {

	/**
	 * 
	 * Récupère les versions de chaque module sous forme de liste d'objet Artifact.
	 * 
	 * @param url
	 * @return la liste d'objet Artifact
	 */
	List<Artifact> getArtifacts(final String url);

}
