/*
 * Queries a remote relay-point web service over HTTP and turns its XML replies into relay-point
 * entities. Both public lookups follow one path: put dspid, country and zip or shortID into a map,
 * let buildUrl append them as encoded query parameters to uri, open the URL, parse the stream with
 * JDOM with external entities turned off, then map elements to RelayPoint objects. The dspid is
 * fetched from the admin parameter service on each call, so adminService must be injected before
 * either lookup runs. The list lookup maps each child of the root to a light point; the detail
 * lookup maps one kp element, including address, picture, coordinates and per-day opening hours.
 */
package com.lorvavo.fwk.kiala.service.impl;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.common.exception.ServiceException;
import com.lorvavo.fwk.kiala.service.IKialaServiceBiz;
import com.lorvavo.fwk.relay.entity.IOpeningHoursRelay;
import com.lorvavo.fwk.relay.entity.IRelayPoint;
import com.lorvavo.fwk.relay.entity.IRelayPointLight;
import com.lorvavo.fwk.relay.entity.impl.OpeningHoursRelay;
import com.lorvavo.fwk.relay.entity.impl.RelayPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

/**
 * web service Kiala
 */
public class KialaServiceBizImpl implements IKialaServiceBiz {

   private static final Log LOG = LogFactory.getLog(KialaServiceBizImpl.class);

   /**
    * Admin parameter key whose value is sent as the dspid query parameter on every request.
    */
   private static final String PARAM_KEY_BRAND = "KIALA_DSPID";
   
   /**
    * Called by getParamBrand on each lookup, so it must be set before the service is used.
    */
   protected IAdminService adminService;

   public void setAdminService(IAdminService adminService) {
      this.adminService = adminService;
   }

   /**
    * Base address ending in '?', so buildUrl can append the query string directly; replaceable
    * through setUri.
    */
   private String uri = "http://locateandselect.kiala.com/kplist?";

   public void setUri(String uri) {
      this.uri = uri;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.lorvavo.fwk.kiala.service.IKialaServiceBiz#getListRelayPointsResultForZipCode
    * (java.lang.String, java.lang.String)
    */
   @Override
   public List<IRelayPointLight> getListRelayPointsResultForZipCode(String codePays, String codePostal)
            throws ServiceException, IOException {

      // Stays empty when the root element has no children.
      List<IRelayPointLight> relayPointsList = new ArrayList<IRelayPointLight>();
      Map<String, String> params = new HashMap<String, String>();
      params.put("dspid", getParamBrand());
      params.put("country", codePays);
      params.put("zip", codePostal);
      // buildUrl also sends an empty shortID parameter here, since it always writes all four keys.
      URL url = new URL(buildUrl(params));
      InputStream openStream = null;
      Document document = null;
      try {
         openStream = url.openStream();
         SAXBuilder sxb = new SAXBuilder();
         // pas de resolution des entites externes
         sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
         sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         // The stream is closed in finally whether parsing succeeds or fails; a failure to close
         // is only logged and does not replace the result or the thrown exception.
         document = sxb.build(openStream);
      } catch (IOException e) {
         // Network errors here surface as ServiceException, whereas getRelayPointDetail answers
         // them with null.
         throw new ServiceException("ERROR : ouverture du flux ", e);
      } catch (JDOMException e) {
         throw new ServiceException("ERROR : kiala n'a rien renvoyé pour codePostal=" + codePostal + " ", e);
      } finally {
         if (openStream != null) {
            try {
               openStream.close();
            } catch (IOException e) {
               LOG.error("ERROR : erreur fermeture openStream ", e);
            }
         }
      }
      // document is non-null here because both catch blocks throw.
      Element racine = document.getRootElement();
      // Every child of the root is taken as a relay point, whatever its element name.
      List results = racine.getChildren();
      Iterator it = results.iterator();
      Element noeudCourant = null;

      while (it.hasNext()) {
         noeudCourant = (Element) it.next();
         relayPointsList.add(createRelayPointLight(noeudCourant));
      }
      return relayPointsList;
   }
   
   /**
    * Récupère l'identifiant brand.
    * @return
    */
   protected String getParamBrand() {      
      // Falls back to an empty string when the lookup throws; a null value returned by the service
      // also ends up empty, because buildUrl maps null to an empty string.
      String brand = "";
      try {
         brand = (String)this.adminService.getParamValueByKey(PARAM_KEY_BRAND, null, String.class);
      }
      catch(ServiceException e) {
         LOG.warn("Echec de la récupération du paramètre 'dspid' avec la clé " + PARAM_KEY_BRAND);
      }
      return brand;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see
    * com.lorvavo.fwk.kiala.service.IKialaServiceBiz#getRelayPointDetail(java
    * .lang.String, java.lang.String)
    */
   @Override
   public IRelayPoint getRelayPointDetail(String codePays, String relayBiz) throws ServiceException,
            MalformedURLException {
      IRelayPoint relayPoint = null;
      Map<String, String> params = new HashMap<String, String>();
      params.put("dspid", getParamBrand());
      params.put("country", codePays);
      params.put("shortID", relayBiz);
      // zip is absent from this map, so buildUrl sends it as an empty value.
      URL url = new URL((buildUrl(params)));
      InputStream openStream = null;
      Document document = null;
      try {
         openStream = url.openStream();
         SAXBuilder sxb = new SAXBuilder();
         // pas de resolution des entites externes
         sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
         sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         document = sxb.build(openStream);
      } catch (IOException e) {
         // An I/O failure yields null rather than an exception, so callers receive null both when
         // the service is unreachable and when no point matches.
         LOG.error("ERROR : ouverture du flux ", e);
         return null;
      } catch (JDOMException e) {
         throw new ServiceException("ERROR : kiala n'a rien renvoyé pour relayBiz=" + relayBiz + " ", e);
      } finally {
         if (openStream != null) {
            try {
               openStream.close();
            } catch (IOException e) {
               LOG.error("ERROR : erreur fermeture openStream ", e);
            }
         }
      }
      Element racine = document.getRootElement();
      // Only the first kp child in the root's namespace is read; any further ones are ignored.
      Element noeud = racine.getChild("kp", racine.getNamespace());
      if (noeud != null) {
         relayPoint = createRelayPoint(noeud);
         return relayPoint;
      } else {
         LOG.error("ERROR : pas de relay trouvé pour relayBiz=" + relayBiz + " ");
         return null;
      }
   }

   /**
    * Construction d'un pointLight depuis les données de la réponse de Kiala
    * 
    * @param noeudCourant
    * @return
    */
   private IRelayPointLight createRelayPointLight(Element noeudCourant) {

      // Creates a full RelayPoint but fills only the light fields: street, city, zip, name and the
      // shortId attribute. The address child is dereferenced directly, so it must be present in
      // each element.
      IRelayPointLight kialaPoint = new RelayPoint();
      Namespace nameSpace = noeudCourant.getNamespace();
      kialaPoint.setAddress1(noeudCourant.getChild("address", nameSpace).getChildText("street", nameSpace));
      kialaPoint.setCity(noeudCourant.getChild("address", nameSpace).getChildText("city", nameSpace));
      kialaPoint.setZipCode(noeudCourant.getChild("address", nameSpace).getChildText("zip", nameSpace));
      kialaPoint.setName(noeudCourant.getChildText("name", nameSpace));
      // The shortId attribute is read without a namespace, unlike the child elements.
      kialaPoint.setRelayBiz(noeudCourant.getAttributeValue("shortId"));
      return kialaPoint;
   }

   /**
    * Construction d'un point relais depuis les données de la réponse de Kiala
    * 
    * @param noeud
    *           un element contenant les informations du point relais
    * @return
    */
   @SuppressWarnings("unchecked")
   private IRelayPoint createRelayPoint(Element noeud) {

      // Maps the day attribute to 1 for MON through 7 for SUN; these numbers are the keys of the
      // opening-hours map.
      Map<String, Integer> mapDay = new HashMap<String, Integer>();
      mapDay.put("MON", 1);
      mapDay.put("TUE", 2);
      mapDay.put("WED", 3);
      mapDay.put("THU", 4);
      mapDay.put("FRI", 5);
      mapDay.put("SAT", 6);
      mapDay.put("SUN", 7);

      IRelayPoint kialaPoint = new RelayPoint();
      Namespace nameSpace = noeud.getNamespace();
      Element address = noeud.getChild("address", nameSpace);
      Element picture = noeud.getChild("picture", nameSpace);
      Element coordinate = noeud.getChild("coordinate", nameSpace);
      Element openingHours = noeud.getChild("openingHours", nameSpace);

      // Each optional block is guarded, so a missing address, picture or coordinate element leaves
      // those fields unset.
      if (address != null) {
         kialaPoint.setAddress1(address.getChildText("street", nameSpace));
         kialaPoint.setCity(address.getChildText("city", nameSpace));
         kialaPoint.setZipCode(address.getChildText("zip", nameSpace));
         kialaPoint.setLocationHint(address.getChildText("locationHint", nameSpace));
      }

      kialaPoint.setName(noeud.getChildText("name", nameSpace));
      kialaPoint.setRelayBiz(noeud.getAttributeValue("shortId"));
      if (picture != null)
         kialaPoint.setPhotoUrl(noeud.getChild("picture", nameSpace).getAttributeValue("href"));
      if (coordinate != null) {
         kialaPoint.setLatitude(noeud.getChild("coordinate", nameSpace).getChildText("latitude", nameSpace));
         kialaPoint.setLongitude(noeud.getChild("coordinate", nameSpace).getChildText("longitude", nameSpace));
      }
      // Set before the loop so getOpeningHours() returns an empty map, not null, when the reply
      // has no openingHours element.
      kialaPoint.setOpeningHours(new HashMap<Integer, IOpeningHoursRelay>());

      if (openingHours != null) {
         List<Element> listOpeningHours = openingHours.getChildren("day", nameSpace);
         Iterator it = listOpeningHours.iterator();
         Element noeudCourant = null;
         while (it.hasNext()) {
            noeudCourant = (Element) it.next();
            Integer dayId = mapDay.get(noeudCourant.getAttributeValue("name"));
            // A day without any timespan is stored with a null value, because
            // createOpeningHoursRelay returns null for it.
            kialaPoint.getOpeningHours().put(dayId, createOpeningHoursRelay(dayId, noeudCourant));
         }
      }

      return kialaPoint;

   }

   /**
    * Construction des horaires d'ouvertures d'un relai du point relais
    * 
    * @param dayId
    *           le jour concerné
    * @param noeudCourant
    *           un element contenant les informations du jour en question
    * @return
    */
   @SuppressWarnings("unchecked")
   private IOpeningHoursRelay createOpeningHoursRelay(Integer dayId, Element noeudCourant) {
      IOpeningHoursRelay openingHours = new OpeningHoursRelay();
      List<Element> elt = noeudCourant.getChildren("timespan", noeudCourant.getNamespace());
      openingHours.setDayId(dayId);
      // No timespan means the day has no hours: null is returned and the dayId just set is
      // discarded.
      if (elt.isEmpty()) {
         return null;
      }

      // The first timespan fills the morning slot, for example start 09:00 and end 12:00.
      Element elt1 = elt.get(0);
      openingHours.setOpeningHoursAM(elt1.getChildText("start", elt1.getNamespace()));
      openingHours.setClosingHoursAM(elt1.getChildText("end", elt1.getNamespace()));
      // The afternoon slot is filled only with exactly two timespans; with one, or with three or
      // more, the PM fields stay unset.
      if (elt.size() == 2) {
         Element elt2 = elt.get(1);
         Namespace nsElt2 = elt2.getNamespace();
         openingHours.setOpeningHoursPM(elt2.getChildText("start", nsElt2));
         openingHours.setClosingHoursPM(elt2.getChildText("end", nsElt2));
      }
      return openingHours;
   }

   /**
    * Construction de l'url pour la requete WS Kiala
    * 
    * @param params
    *           liste des parametre
    * @return l'url complète
    */
   private String buildUrl(Map<String, String> params) {
      // All four parameters are written in a fixed order, absent or null ones as empty strings.
      // For dspid 'ab', country 'FR', zip '75001' and no shortID the result is uri followed by
      // 'dspid=ab&country=FR&zip=75001&shortID='.
      String result = uri;
      String zip = params.get("zip") == null ? "" : params.get("zip");
      String dspid = params.get("dspid") == null ? "" : params.get("dspid");
      String country = params.get("country") == null ? "" : params.get("country");
      String shortID = params.get("shortID") == null ? "" : params.get("shortID");
      result += "dspid=" + encodeParam(dspid);
      result += "&country=" + encodeParam(country);
      result += "&zip=" + encodeParam(zip);
      result += "&shortID=" + encodeParam(shortID);
      return result;
   }

   /**
    * Encodage d'une valeur de parametre pour la requete WS Kiala
    * 
    * @param value
    *           la valeur du parametre
    * @return la valeur encodee
    */
   private static String encodeParam(String value) {
      try {
         // Form encoding turns a space into '+' and other reserved characters into %XX escapes;
         // value must not be null, which buildUrl ensures.
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         // Every Java runtime must support UTF-8, so this branch is wrapped as an unchecked
         // exception instead of being declared.
         throw new IllegalStateException(e);
      }
   }

}
