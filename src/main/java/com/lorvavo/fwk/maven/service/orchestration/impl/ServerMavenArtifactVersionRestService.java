package com.lorvavo.fwk.maven.service.orchestration.impl;

import com.lorvavo.fwk.maven.entity.impl.Artifact;
import com.lorvavo.fwk.maven.service.business.impl.MavenArtifactVersionImpl;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.stereotype.Service;

/**
 * Impl service REST défini dans l'application hôte.
 *  
 */
@Path("/mavenArtifactVersion")
@Produces(MediaType.APPLICATION_JSON)
@Service
public class ServerMavenArtifactVersionRestService {

	// ============================================================================================================================
	// BUSINESS
	// ============================================================================================================================
	// Implémentation service REST
	@GET
	@Path("/artifacts.html")
	public List<Artifact> getArtifacts(){
		
		// TODO : ajouter l'authentification
		// HMAC like ou autre
		
		// => on délégue au service métier qui lui permet 
		// de récupérer et de gérer correctement les versions de chaque module
		return MavenArtifactVersionImpl.getArtifacts();
		
	}
	
}
