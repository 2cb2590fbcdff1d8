/*
 * Compiles XSL text into reusable Templates and applies them to DOM documents to produce a string.
 * The two getXslTemplate overloads differ only in that the second can install a resolver that
 * builds each included stylesheet's location by prefixing its system id with a fixed string.
 * transform creates a fresh Transformer from the Templates for each call, applies the optional
 * output properties and parameters, and decodes the serialized bytes. getHtmlContent is transform
 * with the html output method and no parameters. At debug level the parameters, output properties,
 * the input XML rendered by Converter.domToString and the result are all logged.
 */
package com.lorvavo.fwk.common.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class Transformer {

	private static final Log LOG = LogFactory.getLog(Transformer.class);

	public static Templates getXslTemplate(String xsl)
			throws UnsupportedEncodingException,
			TransformerConfigurationException, TransformerFactoryConfigurationError {

		// The source carries no system id, so relative xsl:include or xsl:import references have
		// no base to resolve against unless a resolver handles them.
		Source xslSource = new StreamSource(new ByteArrayInputStream(
				xsl.getBytes("UTF-8")));
		// Each call creates a new factory; the returned Templates can be kept and reused for many
		// transformations.
		return TransformerFactory.newInstance().newTemplates(xslSource);
	}

	public static Templates getXslTemplate(String xsl, String uriResolver)
			throws UnsupportedEncodingException,
			TransformerConfigurationException, TransformerFactoryConfigurationError {

		Source xslSource = new StreamSource(new ByteArrayInputStream(
				xsl.getBytes("UTF-8")));

		TransformerFactory tr = TransformerFactory.newInstance();
		
		// With a null uriResolver the factory keeps its default resolution, exactly as in the
		// one-argument overload.
		if(uriResolver != null) {
			
			URIResolver uri = new MyUriResolver(uriResolver);
			tr.setURIResolver(uri);
		}
		
		return tr.newTemplates(xslSource);
	}

	/**
	 * un URI Resolver qui résout l'identifiant système en le préfixant par l'url donnée
	 */
	private static class MyUriResolver implements URIResolver{

		private String url;
		
		MyUriResolver(String url) {
			this.url = url;
		}
		
		@Override
		public Source resolve(String systemId, String base) {
			
			// Plain concatenation with no separator added and base ignored: url "x/" with systemId
			// "a.xsl" gives "x/a.xsl", so the prefix must end with its own separator.
			String path = this.url + systemId;
			
			return new StreamSource(path);
		}
		
	}
	
	public static String getHtmlContent(Document xmlDocument,
			Templates xslTemplate) throws TransformerException, IOException {

		Map<String, String> outputProperties = new HashMap<String, String>();

		// Only the output method is set; encoding and other serializer settings come from the
		// stylesheet or the defaults.
		outputProperties.put(OutputKeys.METHOD, "html");

		return transform(xmlDocument, xslTemplate, outputProperties, null);

	}

	public static String transform(Document xmlDocument, Templates xslTemplate,
			Map<String, String> outputProperties, Map<String, String> parameters)
			throws TransformerException, IOException {
		
		javax.xml.transform.Transformer transformer = null;
		Source xmlSource = new DOMSource(xmlDocument);

		// A new Transformer per call keeps the properties and parameters set below from leaking
		// into other calls that share the same Templates.
		transformer = xslTemplate.newTransformer();

		if (outputProperties != null) {

			for (Map.Entry<String, String> outputProperty : outputProperties
					.entrySet()) {

				transformer.setOutputProperty(outputProperty.getKey(),
						outputProperty.getValue());
			}
		}

		// A null map skips this step; values are passed to the stylesheet as strings.
		if (parameters != null) {

			for (Map.Entry<String, String> parameter : parameters.entrySet()) {

				transformer.setParameter(parameter.getKey(),
						parameter.getValue());
			}
		}

		ByteArrayOutputStream byteResult = new ByteArrayOutputStream();
		transformer.transform(xmlSource, new StreamResult(byteResult));

		// Decoded with the transformer's output encoding, or UTF-8 when none is set.
		String outputEncoding = transformer.getOutputProperty(OutputKeys.ENCODING);
		String stringResult = byteResult.toString(outputEncoding != null ? outputEncoding : "UTF-8");

		if (LOG.isDebugEnabled()) {

			LOG.debug("Paramètres envoyés à la XSL : ");

			if (parameters != null) {

				for (Map.Entry<String, String> parameter : parameters.entrySet()) {

					LOG.debug(parameter.getKey() + " : " + parameter.getValue());
				}
			} else {
				LOG.debug("aucun paramètre");
			}

			LOG.debug("Propriétés de sortie : ");
			if (transformer.getOutputProperties() != null) {

				for (Map.Entry<Object, Object> outputProperty : transformer
						.getOutputProperties().entrySet()) {

					LOG.debug(outputProperty.getKey() + " : "
							+ outputProperty.getValue());
				}
			} else {

				LOG.debug("aucune propriété");
			}

			LOG.debug("XML : ");
			// The DOM is serialized a second time, indented, only for this log, so the cost is
			// paid only when debug is on.
			LOG.debug(Converter.domToString(xmlDocument, true));

			LOG.debug("Résultat de la transformation : ");
			LOG.debug(stringResult);
		}

		return stringResult;
	}
}
