/*
 * Builds a small PDF form with iText that holds two text fields whose names both end in "name". It
 * fills the form through PdfConverter.getPdfForModel with a single "name" parameter, then reads
 * back the page text to see which field got the value.
 */
package com.lorvavo.fwk.common.tool;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.TextField;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class PdfConverterTest {

    /**
     * TemporaryFolder deletes the model file after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aParameterFillsTheFieldOfItsNameNotALongerOneEndingWithIt() throws Exception {
        // a form with "lastname" at the top of the page and "name" at the bottom
        File model = folder.newFile("model.pdf");
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(model));
        document.open();
        document.add(new Paragraph("TOP"));
        // The field named "lastname" sits near the top of the page, at a height of 800 to 820, and
        // "name" sits near the bottom, at 100 to 120.
        writer.addAnnotation(new TextField(writer, new Rectangle(100, 800, 300, 820), "lastname[0]").getTextField());
        writer.addAnnotation(new TextField(writer, new Rectangle(100, 100, 300, 120), "name[0]").getTextField());
        // Closing the document writes the model file before the converter reads it.
        document.close();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", "Martin");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(PdfConverter.getPdfForModel(model.getPath(), params, 1)), 1);
        // The extractor gives the page text from top to bottom, so "Martin" after "TOP" means the
        // bottom field was filled. If "Martin" is missing, indexOf gives -1 and the assertion
        // fails too; the message shows the whole text.
        assertTrue(text, text.indexOf("Martin") > text.indexOf("TOP"));
    }
}
