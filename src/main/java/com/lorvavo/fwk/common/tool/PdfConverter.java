/*
 * Fills the AcroForm fields of a PDF model with parameter values and returns the result as bytes,
 * in two passes. First a PdfStamper keeps only the leading pages, writes each value into the field
 * whose full name matches the short parameter name, and flattens the form into an in-memory
 * buffer. Then a PdfCopy copies every page of that buffer into a second buffer, which is returned.
 * Both iText failure types are logged and rethrown as ServiceException with the model name.
 */
package com.lorvavo.fwk.common.tool;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.lorvavo.fwk.common.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PdfConverter {

	private static final Log LOG = LogFactory.getLog(PdfConverter.class);

	public static byte[] getPdfForModel(String urlModel,
			HashMap<String, Object> params, Integer nbPageToKeep)
			throws ServiceException {
		byte[] result = null;

		ByteArrayOutputStream output;
		PdfReader reader = null;
		try {
			output = new ByteArrayOutputStream();
			reader = new PdfReader(urlModel);
			reader.consolidateNamedDestinations();
			Integer nbPage = reader.getNumberOfPages();
			List<Integer> pageToKeep = new ArrayList<Integer>();
			// Keeps pages 1 to min(nbPageToKeep, page count): asking for 5 pages of a 3-page model
			// gives [1, 2, 3]. A null nbPageToKeep throws NullPointerException on unboxing.
			for (int i = 1; i <= nbPageToKeep; i++) {
				if (i <= nbPage) {
					pageToKeep.add(i);
				}

			}
			// Writes into output; '\0' keeps the model's PDF version and false turns off append
			// mode, so the whole document is rewritten.
			PdfStamper stamper = new PdfStamper(reader, output, '\0', false);
			stamper.getReader().selectPages(pageToKeep);
			AcroFields form = stamper.getAcroFields();
			if (form != null) {
				// Each key becomes a full field name through getFullNamePdf, and the value is
				// written with toString(). Unmatched names and null values only produce a debug
				// line, and the field keeps its content from the model.
				for (Map.Entry<String, Object> param : params.entrySet()) {
					String key = getFullNamePdf(param.getKey(), form.getFields()
							.keySet());
					if (key != null) {
						if (param != null && param.getValue() != null) {
							form.setField(key, param.getValue().toString());
						} else {
							if (LOG.isDebugEnabled()) {
								LOG.debug("LE PARAMETRE " + param.getKey()
										+ "N'est pas exploité dans le PDF "
										+ urlModel);
							}
						}
					} else {
						if (LOG.isDebugEnabled()) {
							LOG.debug("LE PARAMETRE " + param.getKey()
									+ "N'est pas exploité dans le PDF"
									+ urlModel);
						}
					}
				}

			}
			// Appearances are generated so that the values just written show once the fields are
			// flattened.
			form.setGenerateAppearances(true);
			stamper.setFormFlattening(true);
			// flatten form fields
			stamper.setFullCompression();

			for (Map.Entry<String, AcroFields.Item> field : form.getFields().entrySet()) {
				Boolean b = form.setFieldProperty(field.getKey(), "setfflags",
						1, null); // PdfFormField.FF_READ_ONLY
				b = form.setFieldProperty(field.getKey(), "setfflags", 128,
						null);
			}

			// Closing the stamper completes the filled PDF in output; it must happen before
			// output.toByteArray() is read for the copy pass.
			stamper.close();

			reader.close();

			stamper.setFormFlattening(false);

			ByteArrayOutputStream outputResult = new ByteArrayOutputStream();

			stamper.getReader().close();
			// utilisé pour fusion de PDF
			int pages = reader.getNumberOfPages();
			com.itextpdf.text.Document document = new com.itextpdf.text.Document();
			// The second pass rebuilds the document page by page from the stamped bytes into
			// outputResult.
			PdfCopy copy = new PdfCopy(document, outputResult);

			document.open();
			PdfReader readerResult = new PdfReader(output.toByteArray());

			int i = 0;
			// PdfCopy pages are 1-based, so i is incremented before each import and runs from 1 to
			// pages.
			while (i < pages) {
				i++;
				PdfImportedPage page = copy.getImportedPage(readerResult, i);
				copy.createPageStamp(page);
				copy.addPage(page);
			}

			copy.getAcroForm().setSigFlags(PdfWriter.SIGNATURE_EXISTS);

			document.close();
			readerResult.close();
			result = outputResult.toByteArray();

		} catch (IOException e) {
			LOG.error("ERROR Problème de construction de PDF " + urlModel + "  "
					+ e);
			throw new ServiceException("ERROR Problème de construction de PDF "
					+ urlModel + "  " + e);
		} catch (DocumentException e) {
			LOG.error("ERROR Problème de construction de PDF " + urlModel + "  "
					+ e);
			throw new ServiceException("ERROR Problème de construction de PDF "
					+ urlModel + "  " + e);
		} finally {
			// Runs on success and on failure, so the model reader is closed in every case.
			if (reader != null) {
				reader.close();
			}
		}
		// On IOException or DocumentException the error is logged and a ServiceException is thrown.
		return result;
	}

	/**
	 * A name without "[" gets "[0]". The first field whose full name is it, or ends with "." and it,
	 * wins, in the set's iteration order: "nom" matches "form1[0].nom[0]", but not "prenom[0]".
	 */
	private static String getFullNamePdf(String shortName, Set<String> fields) {

		if (!shortName.contains("[")) {
			shortName += "[0]";
		}

		for (Object fieldName : fields) {

			if (fieldName.toString().equals(shortName) || fieldName.toString().endsWith("." + shortName)) {
				return fieldName.toString();
			}
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("L'attribut " + shortName
					+ " n'a pas été trouvé dans le PDF");
		}

		// The caller treats null as "not in this PDF" and skips the parameter.
		return null;
	}

}
