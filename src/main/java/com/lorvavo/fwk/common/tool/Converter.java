package com.lorvavo.fwk.common.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * permet de convertir les dates String en Date et l'inverse, les Url en String
 * et l'inverse, les String en Document et l'inverse, les String en byte[] et
 * l'inverse
 * 
 */
public class Converter {

	private static final Log LOG = LogFactory.getLog(Converter.class);
	/**
	 * Only used so resourceNameToString has an instance to call getClass() on. Relative resource
	 * names resolve against this class's package, names starting with "/" against the classpath
	 * root.
	 */
	private static Converter converter = new Converter();

	/**
	 * transforme une date de type string en Date
	 */
	public static Date stringDateTimeToDate(String valeur)
			throws ParseException {

		// A new SimpleDateFormat on each call, since one instance must not be shared between
		// threads. Non-lenient parsing rejects a day 31 in February instead of rolling it into
		// March.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm");
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.parse(valeur);
	}

	/**
	 * transforme une date de type string en Date au format dd/MM/yyyy
	 */
	public static Date stringDateToDate(String valeur) throws ParseException {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.parse(valeur);
	}

	/**
	 * transforme une date de type Date en string au format "dd/MM/yyyy HH:mm"
	 * 
	 * @param dateTime
	 *            La date à transformer
	 */
	public static String dateTimeToString(Date dateTime) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd/MM/yyyy HH:mm");
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.format(dateTime);
	}

	/**
	 * transforme une date de type Date en string au format voulu
	 * 
	 * @param dateTime
	 *            La date à transformer
	 * @param format
	 *            Le format
	 */
	public static String dateTimeToString(Date dateTime, String format) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.format(dateTime);
	}

	/**
	 * transforme une date de type Date en string au format "dd/MM/yyyy"
	 */
	public static String dateToString(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.format(date);
	}

	/**
	 * transforme une url en String
	 */
	public static String urlToString(URL url) throws IOException {

		// Decoded as UTF-8 whatever the source declares, read whole, line breaks included.
		Scanner scanner = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A");
		String result = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return result;
	}

	/**
	 * transforme une url en Document
	 */
	public static Document urlToDom(URL url)
			throws ParserConfigurationException, SAXException, IOException {

		// The XML reaches the parser whole, line breaks included.
		String xml = urlToString(url);

		return stringToDom(xml);
	}

	/**
	 * transforme un String en Document
	 */
	public static Document stringToDom(String text) throws SAXException,
			IOException, ParserConfigurationException {

		// Features must be set before newDocumentBuilder. setFeature throws
		// ParserConfigurationException if the parser implementation does not know one of them; the
		// last is specific to Xerces-based parsers.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// désactive la résolution des entités externes
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document xmlDoc = null;

		try {
			xmlDoc = db.parse(new InputSource(new StringReader(text)));
		} catch (SAXException e) {
			// The whole input text is logged, then the same exception is rethrown.
			LOG.error("erreur de parsing XML du texte suivant : " + text);
			throw e;
		}

		return xmlDoc;
	}

	/**
	 * transforme un Document en String
	 * 
	 * @param xmlDoc
	 *            : le document
	 * @param saut_ligne_et_indentation
	 *            : si mis à vrai, permet d'indenter le XML
	 * @return le String
	 * @throws TransformerException
	 */
	public static String domToString(Document xmlDoc,
			boolean saut_ligne_et_indentation) throws TransformerException {

		StringBuilder buffer = new StringBuilder();

		if (saut_ligne_et_indentation) {

			buffer.append("<?xml version=\"");
			buffer.append(xmlDoc.getXmlVersion());
			buffer.append("\" encoding=\"");

			String encoding = xmlDoc.getXmlEncoding();

			// getXmlEncoding is null when the source had no encoding declaration or the document
			// was built in memory; "UTF-8" is written then.
			if (encoding == null) {
				buffer.append("UTF-8");
			} else {
				buffer.append(encoding);
			}

			buffer.append("\" standalone=\"");
			buffer.append(xmlDoc.getXmlStandalone() ? "yes" : "no");
			buffer.append("\"?>");

			Node nodeRacine = xmlDoc.getDocumentElement();

			// Only the document element is walked; other nodes at document level are not written.
			addElementToBuffer(nodeRacine, buffer, 0);

		} else {
			// The default Transformer does an identity copy with no added indentation.
			StringWriter sw = new StringWriter();
			DOMSource domSource = new DOMSource(xmlDoc);
			StreamResult result = new StreamResult(sw);
			TransformerFactory tf = TransformerFactory.newInstance();
			javax.xml.transform.Transformer transformer = tf.newTransformer();
			transformer.transform(domSource, result);
			buffer.append(sw.toString());
		}

		return buffer.toString();
	}

	/**
	 * Recursive: nbTabulation is the depth, four spaces per level. Text and CDATA are written by
	 * the parent's loop, so a "#text" node reaching here writes nothing. Comments and processing
	 * instructions are also written by the parent's loop. Every other child type is passed back to
	 * this method.
	 */
	private static void addElementToBuffer(Node noeud, StringBuilder buffer,
			int nbTabulation) {
		String tabulation = "    ";

		if (!noeud.getNodeName().equals("#text")) {

			buffer.append("\n");

			for (int i = 0; i < nbTabulation; i++) {
				buffer.append(tabulation);
			}

			// capture les nœuds enfants de l'élément du document
			NodeList children = noeud.getChildNodes();

			// Rajoute le nom de l'élément en le préfixant du "<"
			buffer.append("<");
			buffer.append(noeud.getNodeName());

			// si le nœud contient des attributs on les capture
			NamedNodeMap attributes = noeud.getAttributes();

			if (attributes != null) {
				for (int i = 0; i < attributes.getLength(); i++) {
					Node attribut = attributes.item(i);

					buffer.append(" ");
					buffer.append(attribut.getNodeName());
					buffer.append("=\"");
					buffer.append(echapperXml(attribut.getNodeValue()));
					buffer.append("\"");
				}
			}

			// An element with no child nodes is written self-closing, e.g. "<a/>".
			if (children != null && children.getLength() > 0) {
				buffer.append(">");
			} else {
				buffer.append("/>");
			}

			if (children != null && children.getLength() > 0) {

				// Length of the run of adjacent text/CDATA just written; a non-text child resets
				// it to 0. After the loop it decides whether the closing tag gets its own line.
				int ajoutTexteDansBuffer = 0;
				short typeDuNoeud = 0;

				for (int i = 0; i < children.getLength(); i++) {
					// récupère chaque textNode contenu dans le noeud donné
					Node child = children.item(i);

					typeDuNoeud = child.getNodeType();

					switch (typeDuNoeud) {
					case Node.TEXT_NODE:

						// Spaces/tabs-only text is dropped. Otherwise leading blanks go, blank
						// runs become one space and line breaks become a space: "  a\t\tb\n" gives
						// "a b ". Indentation such as "\n    " ends up as "" below.
						if (!child.getTextContent().matches("^[ \t]+$")) {
							String texte = child.getTextContent()
									.replaceAll("^[ \t]+", "")
									.replaceAll("[ \t]+", " ")
									.replaceAll("[\r\n]+", " ");

							if (texte.matches("^[ ]+$")) {
								texte = "";
							}

							// Lengths of adjacent text and CDATA nodes add up; any other previous
							// sibling restarts the count.
							if (i > 0
									&& (children.item(i - 1).getNodeType() == Node.TEXT_NODE || children
											.item(i - 1).getNodeType() == Node.CDATA_SECTION_NODE)) {
								ajoutTexteDansBuffer += texte.length();
							} else {
								ajoutTexteDansBuffer = texte.length();
							}

							// Text over 30 characters starts on a new line, one level deeper than
							// the tag.
							if (texte.length() > 30) {
								buffer.append("\n");

								for (int tab = 0; tab < nbTabulation + 1; tab++) {
									buffer.append(tabulation);
								}
							}

							buffer.append(echapperXml(texte));

						}

						break;

					case Node.CDATA_SECTION_NODE:
						// CDATA keeps its spaces and tabs; only line breaks become a single space.
						String texte = child.getTextContent().replaceAll(
								"[\r\n]+", " ");

						if (texte.matches("^[ ]+$")) {
							texte = "";
						}

						if (i > 0
								&& (children.item(i - 1).getNodeType() == Node.TEXT_NODE || children
										.item(i - 1).getNodeType() == Node.CDATA_SECTION_NODE)) {
							ajoutTexteDansBuffer += texte.length();
						} else {
							ajoutTexteDansBuffer = texte.length();
						}

						if (texte.length() > 30) {
							buffer.append("\n");

							for (int tab = 0; tab < nbTabulation + 1; tab++) {
								buffer.append(tabulation);
							}
						}

						buffer.append("<![CDATA[");
						buffer.append(texte);
						buffer.append("]]>");

						// A space separates a CDATA section from a following text node and counts
						// in the run length.
						if (i + 1 < children.getLength()
								&& children.item(i + 1).getNodeType() == Node.TEXT_NODE) {
							buffer.append(" ");
							ajoutTexteDansBuffer++;
						}

						break;

					case Node.COMMENT_NODE:
					case Node.PROCESSING_INSTRUCTION_NODE:
						ajoutTexteDansBuffer = 0;
						buffer.append("\n");

						for (int tab = 0; tab < nbTabulation + 1; tab++) {
							buffer.append(tabulation);
						}

						if (typeDuNoeud == Node.COMMENT_NODE) {
							buffer.append("<!--").append(child.getNodeValue()).append("-->");
						} else {
							buffer.append("<?").append(child.getNodeName()).append(" ")
									.append(child.getNodeValue()).append("?>");
						}

						break;

					default:
						ajoutTexteDansBuffer = 0;
						addElementToBuffer(child, buffer, nbTabulation + 1);
					}
				}

				// typeDuNoeud holds the type of the last child. The closing tag goes on its own
				// line after child elements (count 0, last child not CDATA) or after more than 30
				// characters of text. "<a>short</a>" stays on one line; "<a><b/></a>" does not.
				if ((ajoutTexteDansBuffer == 0
						&& typeDuNoeud != Node.CDATA_SECTION_NODE)
						|| ajoutTexteDansBuffer > 30) {
					buffer.append("\n");

					for (int i = 0; i < nbTabulation; i++) {
						buffer.append(tabulation);
					}
				}

				// Fermeture de l'élément courant
				buffer.append("</");
				buffer.append(noeud.getNodeName());
				buffer.append(">");
			}
		}
	}

	private static String echapperXml(String valeur) {
		return valeur.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * transforme une date de type string en Date au format souhaité
	 */
	public static Date stringToDateWithPattern(String dateString, String pattern)
			throws ParseException {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.parse(dateString);
	}

	/**
	 * transforme une date Date en String au format souhaité
	 */
	public static String dateToString(Date dateDate, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
		simpleDateFormat.setLenient(false);

		return simpleDateFormat.format(dateDate);
	}

	/**
	 * transforme un objet de type File en type String
	 */
	public static String fileToString(File file) throws FileNotFoundException {

		StringBuilder result = new StringBuilder();
		Scanner scanner = new Scanner(file, "UTF-8");

		while (scanner.hasNextLine()) {

			result.append(scanner.nextLine());
		}

		scanner.close();
		return result.toString();
	}

	public static String resourceNameToString(String filename)
			throws FileNotFoundException {
		StringBuilder result = new StringBuilder();
		// A missing resource throws FileNotFoundException. Line breaks are dropped as in
		// fileToString.
		InputStream is = converter.getClass().getResourceAsStream(filename);

		if (is != null) {
			Scanner scanner = new Scanner(is, "UTF-8");

			while (scanner.hasNextLine()) {

				result.append(scanner.nextLine());
			}

			scanner.close();
		} else {
			throw new FileNotFoundException("Le fichier '" + filename
					+ "' n'existe pas");
		}
		return result.toString();
	}

	/**
	 * Two uppercase hex digits per byte, high nibble first: 10 gives "0A", -1 gives "FF". An empty
	 * array gives "".
	 */
	public static String byteToHexaString(byte[] dataList) {

		StringBuffer buffer = new StringBuffer();
		int valeurADecoer;
		char lettreHexa;

		for (int i = 0; i < dataList.length; i++) {
			for (int j = 0; j < 2; j++) {

				// on prend le premier demi octet de l'octet à décoder
				if (j == 0) {
					// >>> works on the sign-extended int, so the & 0xf keeps just the nibble. Both
					// masks give 0..15, so the default case is never reached.
					valeurADecoer = (dataList[i] >>> 4) & 0xf;
				} else {
					// on prend le second demi octet de l'octet à décoder
					valeurADecoer = dataList[i] & 0xf;
				}

				// on associe ensuite l'hexa au caractère correspondant
				switch (valeurADecoer) {
				case 0:
					lettreHexa = '0';
					break;
				case 1:
					lettreHexa = '1';
					break;
				case 2:
					lettreHexa = '2';
					break;
				case 3:
					lettreHexa = '3';
					break;
				case 4:
					lettreHexa = '4';
					break;
				case 5:
					lettreHexa = '5';
					break;
				case 6:
					lettreHexa = '6';
					break;
				case 7:
					lettreHexa = '7';
					break;
				case 8:
					lettreHexa = '8';
					break;
				case 9:
					lettreHexa = '9';
					break;
				case 10:
					lettreHexa = 'A';
					break;
				case 11:
					lettreHexa = 'B';
					break;
				case 12:
					lettreHexa = 'C';
					break;
				case 13:
					lettreHexa = 'D';
					break;
				case 14:
					lettreHexa = 'E';
					break;
				case 15:
					lettreHexa = 'F';
					break;
				default:
					lettreHexa = '0';
				}

				buffer.append(lettreHexa);
			}
		}

		return buffer.toString();

	}

	/**
	 * Two characters per byte, high nibble first: "0AFF" gives {10, -1}. Only '1'-'9' and
	 * uppercase 'A'-'F' count; any other character, lowercase included, reads as 0. Length must be
	 * even: an odd length makes the last character index past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] hexaStringToByte(String saisie) {
		byte[] dataList = new byte[saisie.length() / 2];
		char[] dataTab = saisie.toCharArray();
		byte octet;

		for (int i = 0; i < dataTab.length; i++) {

			switch (dataTab[i]) {
			case '1':
				octet = 1;
				break;
			case '2':
				octet = 2;
				break;
			case '3':
				octet = 3;
				break;
			case '4':
				octet = 4;
				break;
			case '5':
				octet = 5;
				break;
			case '6':
				octet = 6;
				break;
			case '7':
				octet = 7;
				break;
			case '8':
				octet = 8;
				break;
			case '9':
				octet = 9;
				break;
			case 'A':
				octet = 10;
				break;
			case 'B':
				octet = 11;
				break;
			case 'C':
				octet = 12;
				break;
			case 'D':
				octet = 13;
				break;
			case 'E':
				octet = 14;
				break;
			case 'F':
				octet = 15;
				break;
			default:
				octet = 0;
			}

			if (i % 2 == 0) {

				// Décale le premier demi-octet d'une position vers la gauche
				dataList[i / 2] = (byte) ((octet << 4) & 0xf0);
			} else {
				// Utilisation du AND et du OR logique : ici on mélange les
				// demis octets
				dataList[i / 2] = (byte) (dataList[i / 2] | (octet & 0xf));
			}
		}

		return dataList;
	}


	/**
	 * Only the first class resolved from the stream, the top-level object's class or proxy, is
	 * compared with c. Classes resolved after it pass through. A serialized null comes back as
	 * null.
	 */
	public static <E> E bytesToObject(byte[] bytes, Class<E> c) throws IOException,
			ClassNotFoundException {

		E option = null;

		final Class<E> classeAttendue = c;
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
				bytes)) {

			private boolean premiereClasse = true;

			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				return verifierClasse(super.resolveClass(desc), desc.getName());
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				return verifierClasse(super.resolveProxyClass(interfaces),
						"proxy");
			}

			private Class<?> verifierClasse(Class<?> resolved, String nom)
					throws InvalidClassException {
				if (premiereClasse) {
					premiereClasse = false;
					// isAssignableFrom also accepts subclasses and implementations of c. A
					// mismatch throws InvalidClassException before the object is built.
					if (!classeAttendue.isAssignableFrom(resolved)) {
						throw new InvalidClassException(nom,
								"type attendu : " + classeAttendue.getName());
					}
				}
				return resolved;
			}
		};
		try {
			// The cast is unchecked because of erasure.
			option =  (E) in.readObject();
		} finally {
			in.close();
		}

		return option;
	}


	/**
	 * Every object reachable from option must be Serializable, or writeObject throws
	 * NotSerializableException. The bytes can be read back with bytesToObject.
	 */
	public static byte[] objectToBytes(Serializable option) throws IOException {

		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteArray);

		try {
			out.writeObject(option);
			out.flush();
		} finally {
			out.close();
		}

		// Read after close, so all buffered stream data is in byteArray.
		return byteArray.toByteArray();
	}

	/**
	 * A null argument throws NullPointerException.
	 */
	public static Boolean equalsIgnoreCaseAndAccent(String str1, String str2) {
		str1 = getStringWithoutAccent(str1);
		str2 = getStringWithoutAccent(str2);
		return str1.equalsIgnoreCase(str2);
	}

	/**
	 * Each listed accented letter maps to one base letter; Æ and æ become "A" and "a", not two
	 * letters. Letters not listed are kept as they are.
	 */
	public static String getStringWithoutAccent(String key) {
		key = key.replaceAll("Ý", "Y");
		key = key.replaceAll("Ù|Ú|Û|Ü", "U");
		key = key.replaceAll("Ò|Ó|Ô|Õ|Ö", "O");
		key = key.replaceAll("Ì|Í|Î|Ï", "I");
		key = key.replaceAll("È|É|Ê|Ë", "E");
		key = key.replaceAll("Ç", "C");
		key = key.replaceAll("À|Á|Â|Ã|Ä|Å|Æ", "A");
		key = key.replaceAll("ý", "y");
		key = key.replaceAll("ù|ú|û|ü", "u");
		key = key.replaceAll("ò|ó|ô|õ|ö", "o");
		key = key.replaceAll("ì|í|î|ï", "i");
		key = key.replaceAll("è|é|ê|ë", "e");
		key = key.replaceAll("ç", "c");
		key = key.replaceAll("à|á|â|ã|ä|å|æ", "a");
		return key;
	}

}
