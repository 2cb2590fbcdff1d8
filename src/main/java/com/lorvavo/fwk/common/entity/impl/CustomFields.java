package com.lorvavo.fwk.common.entity.impl;

import com.lorvavo.fwk.common.enumeration.AttributeSpecificType;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Permet de gérer le champ customFields d'une base de données. Ce champ contient un ensemble d'informations au format XML.
 * Cette classe permet d'ajouter des données supplémentaires à un objet entity.
 * 
 * Permet de définir ses propres attributs spécifiques à un entity. Il faut étendre cette classe et ajouter les attributs :
 * <ul>
 * 	<li>la javadoc expliquant l'usage de l'attribut</li>
 * 	<li>les accesseurs getXxxxAttribut ou/et setXxxxAttribut()</li>
 * 	<li>la méthode addAttribute(Xxxxxxxx, type)</li>
 * </ul>
 * A noter que cette classe n'a pas vocation à ajouter des méthodes métiers.
 */
@Deprecated
public class CustomFields {
	protected Map<String, SpecificAttribute<?>> attributes;

	/**
	 * @return les attributs spécifiques d'un entité
	 */
	public Map<String, SpecificAttribute<?>> getAttributes() {
		return attributes;
	}

	/**
	 * Initialiser les attributs specifiques d'un entite
	 * 
	 * @param attributes
	 */
	public void setAttributes(Map<String, SpecificAttribute<?>> attributes) {
		this.attributes = attributes;
	}

	/**
	 * Permet de créer un nouvel attribut
	 * 
	 * @param <E>
	 * @param name
	 * @param type
	 * @return
	 */
	public <E> SpecificAttribute<E> addAttribute(String name, AttributeSpecificType type) {
		// chaque Spécific field a son attribut Spécific dans l'entity associé
		if (this.attributes == null) {
			this.attributes = new HashMap<String, SpecificAttribute<?>>();
		}
		SpecificAttribute<E> attr = new SpecificAttribute<E>(name, type);
		this.attributes.put(name, attr);
		return attr;
	}

	/**
	 * Instancie classOfImplementation et y recopie les valeurs désérialisées depuis customFields
	 * 
	 * @param customFields
	 * @param classOfImplementation
	 * @return
	 */
	protected static CustomFields getObject(String customFields, Class<? extends CustomFields> classOfImplementation)
			throws InstantiationException, IllegalAccessException {
		CustomFields cf = CustomFields.getCustomFields(customFields);
		CustomFields object = null;
		object = classOfImplementation.newInstance();
		for (String key : object.attributes.keySet()) {
			if (cf.getAttributes().containsKey(key)) {
				Object val = cf.attributes.get(key).value;
				// attribut correspondant dans la nouvelle instance
				@SuppressWarnings("rawtypes")
				SpecificAttribute sp = object.attributes.get(key);
				sp.setValue(val);
			}
		}
		return object;
	}

	/**
	 * Permet d'obtenir une représentation sous forme xml des customFields
	 * 
	 * @return
	 */
	public String getSerializedObject() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLEncoder e = new XMLEncoder(out);
		e.setPersistenceDelegate(BigDecimal.class, e.getPersistenceDelegate(Integer.class));
		CustomFields cf = new CustomFields();
		cf.attributes = this.attributes;
		e.writeObject(cf);
		e.close();
		String xmlString = out.toString();
		return xmlString.replace("\n", " ").replace("\r", " ").replace("\t", " ").replaceAll(" +", " ");
	}

	/**
	 * Permet d'obtenir une représentation sous forme xml des customFields
	 * 
	 * @return
	 */
	@Override
	public String toString() {
		return this.getSerializedObject();
	}

	/**
	 * Permet d'instancier l'objet depuis le champ customFields
	 * 
	 * @param objetSerialized
	 * @return
	 */
	public static CustomFields getCustomFields(String objetSerialized) {
		ByteArrayInputStream in = new ByteArrayInputStream(new String(objetSerialized).getBytes());
		XMLDecoder d = new XMLDecoder(in);
		CustomFields cf = (CustomFields) d.readObject();
		d.close();
		return cf;
	}
}
