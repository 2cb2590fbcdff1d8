/*
 * Serves a catalog picture for the entry given by ceBiz in the format formatBiz. It loads the
 * entry's pictures grouped by format and picks one by view number. It then builds an absolute http
 * URL from store parameters, fetches that URL and copies the bytes into the response. When no
 * picture matches or a URL parameter cannot be read, it answers 404. getImage writes the response
 * itself and returns null rather than a view.
 */
package com.lorvavo.fwk.web.common.controller;

import com.lorvavo.fwk.catalog.entity.IPicture;
import com.lorvavo.fwk.common.exception.ActionException;
import com.lorvavo.fwk.common.exception.ControllerException;
import com.lorvavo.fwk.web.common.action.ICommonAction;
import com.lorvavo.fwk.web.merchandising.action.ICatalogEntryAction;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * Contrôleur de la récupération d'une image catalogue
 * 
 */

public class ImageController {

	private static final Log LOG = LogFactory.getLog(ImageController.class);

	protected String httpDomainKey;

	protected String imageHttpUrlRelativeKey;

	protected ICatalogEntryAction catalogEntryAction;

	protected ICommonAction commonAction;

	public void setHttpDomainKey(String httpDomainKey) {
		this.httpDomainKey = httpDomainKey;
	}

	public void setImageHttpUrlRelativeKey(String imageHttpUrlRelativeKey) {
		this.imageHttpUrlRelativeKey = imageHttpUrlRelativeKey;
	}

	public void setCommonAction(ICommonAction commonAction) {
		this.commonAction = commonAction;
	}

	public void setCatalogEntryAction(ICatalogEntryAction catalogEntryAction) {
		this.catalogEntryAction = catalogEntryAction;
	}

	@RequestMapping(method = RequestMethod.GET)
	public ModelAndView getImage(HttpServletRequest req, HttpServletResponse res, @RequestParam String ceBiz, @RequestParam String formatBiz, @RequestParam(required = false) Integer viewNumber) throws ControllerException,
			IOException {

		Long storeId = (Long) req.getAttribute("storeId");

		Long langId = (Long) req.getAttribute("langId");

		Map<String, List<IPicture>> picturesMap = null;
		String path = null;
		try {
			picturesMap = catalogEntryAction.getPicturesByCatalogEntryBiz(ceBiz, storeId, langId);
		} catch (ActionException e) {
			LOG.error("", e);
			throw new ControllerException("", e);
		}
		if (picturesMap != null && !picturesMap.isEmpty()) {
			List<IPicture> picturesList = picturesMap.get(formatBiz);
			if (picturesList != null && !picturesList.isEmpty()) {
				for (IPicture picture : picturesList) {
					// A null viewNumber takes the first picture in the list; otherwise the first
					// whose view number equals it, e.g. viewNumber 2 skips view 1 and picks view
					// 2.
					if (viewNumber == null || viewNumber.equals(picture.getViewNumber())) {
						path = picture.getPath();
						break;
					}
				}
				// Logged only when a specific view was requested and none matched.
				if (LOG.isDebugEnabled() && path == null && viewNumber != null) {
					LOG.debug("l'entrée de catalogue '" + ceBiz + "' n'est pas associée à une image au format '" + formatBiz + "' avec le numéro de vue '" + viewNumber + "'");
				}
			} else {
				if (LOG.isDebugEnabled()) {
					LOG.debug("l'entrée de catalogue '" + ceBiz + "' n'est pas associée à des images au format '" + formatBiz + "'");
				}
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("l'entrée de catalogue '" + ceBiz + "' n'est pas associée à des images");
			}
		}
		// Covers every miss above: no pictures at all, no list for the format, or no matching
		// view.
		if (path == null) {
			res.sendError(HttpServletResponse.SC_NOT_FOUND);
		} else {
			try {
				// Uses the port this request was received on, so the image is fetched through the
				// same port.
				String url = getUrl(req.getLocalPort(), storeId, path);
				writeOutputStream(res, url);
			} catch (ActionException e) {
				// A failure reading the domain or relative-path parameters also ends in 404 rather
				// than an exception.
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		}
		return null;
	}

	protected String getUrl(int localPort, Long storeId, String path) throws ActionException {
		StringBuilder url = new StringBuilder();
		url.append("http://");
		url.append(commonAction.getParamValueByKey(httpDomainKey, storeId, String.class));
		if (localPort != 80) {
			url.append(":");
			url.append(localPort);
		}

		url.append(commonAction.getParamValueByKey(imageHttpUrlRelativeKey, storeId, String.class));
		url.append(path);
		return url.toString();
	}

	/**
	 * Any Throwable while opening or copying is logged and answered with 404 when the response
	 * is not yet committed.
	 */
	protected void writeOutputStream(HttpServletResponse res, String url) throws IOException {
		ServletOutputStream out = null;
		InputStream input = null;
		try {
			input = new URL(url).openStream();
			out = res.getOutputStream();
			// One-byte buffer, so each read copies a single byte; read returns -1 at end of
			// stream, which ends the loop.
			byte[] tampon = new byte[1];
			while (input.read(tampon) >= 0) {
				out.write(tampon);
			}
		} catch (Throwable e) {
			LOG.error("404 : " + url);
			// Once bytes have reached the client the status can no longer change, so a failure
			// mid-copy leaves a truncated image.
			if (!res.isCommitted()) {
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// la fermeture du flux source n'est pas bloquante
				}
			}
			if (out != null) {
				// Runs even after a failure; out stays null when the URL could not be opened,
				// because it is obtained only after openStream succeeds.
				out.flush();
				out.close();
			}
		}
	}
}
