/*
 * Loads catalog attributes, attribute values, their per-language descriptions and attribute
 * schemas through named iBATIS statements run by the inherited SqlMapClientTemplate. Each public
 * lookup runs a main query, then fills the loaded object with further queries, through setters on
 * its implementation class. Results must therefore come back as AttributeCache,
 * AttributeValueCache, Schema, SchemaNode or AttributeNormalize instances, or the casts fail. The
 * bulk lookups fetch all descriptions for a list of ids in one query and regroup them in memory,
 * first by owner id and then by language id, through the protected grouping helpers. Each
 * DataAccessException is logged and rethrown wrapped in DaoException, and the class keeps no state
 * besides its logger.
 */
package com.lorvavo.fwk.catalog.dao.impl;

import com.lorvavo.fwk.catalog.dao.IAttributeDao;
import com.lorvavo.fwk.catalog.entity.IAttribute;
import com.lorvavo.fwk.catalog.entity.IAttributeAssociation;
import com.lorvavo.fwk.catalog.entity.IAttributeAssociationByCatalogEntry;
import com.lorvavo.fwk.catalog.entity.IAttributeCache;
import com.lorvavo.fwk.catalog.entity.IAttributeDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeDescriptionByAttributeId;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.IAttributeValueCache;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescription;
import com.lorvavo.fwk.catalog.entity.IAttributeValueDescriptionByAttributeValueId;
import com.lorvavo.fwk.catalog.entity.ISchema;
import com.lorvavo.fwk.catalog.entity.ISchemaAttributeNode;
import com.lorvavo.fwk.catalog.entity.ISchemaNode;
import com.lorvavo.fwk.catalog.entity.impl.AttributeCache;
import com.lorvavo.fwk.catalog.entity.impl.AttributeNormalize;
import com.lorvavo.fwk.catalog.entity.impl.AttributeValueCache;
import com.lorvavo.fwk.catalog.entity.impl.Schema;
import com.lorvavo.fwk.catalog.entity.impl.SchemaNode;
import com.lorvavo.fwk.common.exception.DaoException;
import com.lorvavo.fwk.common.tool.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class AttributeDaoImpl extends SqlMapClientDaoSupport implements IAttributeDao {

	/** The Constant LOG. */
	private static final Log LOG = LogFactory.getLog(AttributeDaoImpl.class);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ISchema getSchemaBySchemaId(Long schemaId) throws DaoException {
		// Builds the full schema tree: one query for the schema, one for its nodes, then one per
		// node for that node's attribute nodes. A missing schema returns null without running the
		// further queries.
		ISchema schema = null;

		try {
			schema = (ISchema) getSqlMapClientTemplate().queryForObject("getSchemaBySchemaId", schemaId);

			if (schema != null) {
				((Schema) schema).setSchemaNodes(getSchemaNodeBySchemaId(schema.getSchemaId()));
			}
		} catch (DataAccessException e) {
			// Spring's DataAccessException is logged and translated into the DaoException that the
			// interface declares, with the same message and the original as cause.
			LOG.error("getSchemaBySchemaId : ", e);
			throw new DaoException("getSchemaBySchemaId : ", e);
		}

		return schema;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAttributeCache getAttributeByAttributeId(Long attributeId) throws DaoException {
		// The attribute row and its descriptions come from two queries; the descriptions, keyed by
		// language id, are fetched and attached only when the attribute row exists.
		IAttributeCache attribute = null;
		try {
			attribute = (IAttributeCache) getSqlMapClientTemplate().queryForObject("getAttributeByAttributeId", attributeId);

			if (attribute != null) {
				((AttributeCache) attribute).setAttributeDescriptions(getAttributeDescriptionsByAttributeId(attributeId));
			}
		} catch (DataAccessException e) {
			LOG.error("getAttributeByAttributeId : ", e);
			throw new DaoException("getAttributeByAttributeId : ", e);
		}
		return attribute;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, IAttributeCache> getAttributeByAttributesId(List<Long> attributesId) throws DaoException {
		// Returns attributes keyed by their attributeId property; the descriptions for the whole
		// id list come from one extra query rather than one per attribute.
		Map<Long, IAttributeCache> attributes = null;
		try {
			attributes = getSqlMapClientTemplate().queryForMap("getAttributeByAttributesId", attributesId, "attributeId");

			if (attributes != null) {
				Map<Long, Map<Long, IAttributeDescription>> attrDescByAttrId = getAttributeDescriptionsByAttributesId(attributesId);

				// When no description rows exist at all, setAttributeDescriptions is never called.
				// Otherwise each attribute gets its own per-language map, or null when it has no
				// rows: ids [10, 11] with rows only for 10 give attribute 11 a null map.
				if (!Condition.isNullOrEmpty(attrDescByAttrId)) {
					for (Map.Entry<Long, IAttributeCache> entry : attributes.entrySet()) {
						IAttributeCache attribute = entry.getValue();

						Map<Long, IAttributeDescription> attrDesc = attrDescByAttrId.get(entry.getKey());
						((AttributeCache) attribute).setAttributeDescriptions(attrDesc);
					}
				}
			}

		} catch (DataAccessException e) {
			LOG.error("getAttributeByAttributesId : ", e);
			throw new DaoException("getAttributeByAttributesId : ", e);
		}
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IAttributeAssociation> getAttributesAssociationsByCatalogEntryId(Long catalogEntryId) throws DaoException {
		// Single query; the list is returned as the template gives it, with no descriptions
		// loaded.
		List<IAttributeAssociation> listAttributeAssociation = null;
		try {
			listAttributeAssociation = getSqlMapClientTemplate().queryForList("getAttributesAssociationsByCatalogEntryId", catalogEntryId);
		} catch (DataAccessException e) {
			LOG.error("getAttributesAssociationsByCatalogEntryId : ", e);
			throw new DaoException("getAttributesAssociationsByCatalogEntryId : ", e);
		}
		return listAttributeAssociation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, List<IAttributeAssociation>> getAttributesAssociationsByCatalogEntriesId(List<Long> catalogEntriesId)
			throws DaoException {
		// Groups association rows by catalog entry id, keeping query order inside each list: rows
		// (5, a), (7, b), (5, c) give {5: [a, c], 7: [b]}. Ids with no rows get no key, and the
		// map is null only when the query returns null.
		Map<Long, List<IAttributeAssociation>> mapAttributeAssociation = null;
		List<IAttributeAssociationByCatalogEntry> attributeAssociationList = null;
		List<IAttributeAssociation> associationListByCe = null;
		try {
			attributeAssociationList = getSqlMapClientTemplate().queryForList("getAttributesAssociationsByCatalogEntriesId",
					catalogEntriesId);

			if (attributeAssociationList != null) {
				mapAttributeAssociation = new HashMap<Long, List<IAttributeAssociation>>();
				for (IAttributeAssociationByCatalogEntry association : attributeAssociationList) {
					Long ceId = association.getCatalogEntryId();
					// if the list already exist
					if (mapAttributeAssociation.containsKey(ceId)) {
						associationListByCe = mapAttributeAssociation.get(ceId);
					} else {
						associationListByCe = new ArrayList<IAttributeAssociation>();
					}
					associationListByCe.add(association);
					// The put matters only for a newly created list; for an existing one it stores
					// the same list under the same key again.
					mapAttributeAssociation.put(ceId, associationListByCe);
				}
			}

		} catch (DataAccessException e) {
			LOG.error("getAttributesAssociationsByCatalogEntriesId : ", e);
			throw new DaoException("getAttributesAssociationsByCatalogEntriesId : ", e);
		}
		return mapAttributeAssociation;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAttributeValueCache getAttributeValueByAttributeValueId(Long attributeValueId) throws DaoException {
		// Same two-query pattern as getAttributeByAttributeId, for one attribute value and its
		// per-language descriptions.
		IAttributeValueCache attributeValue = null;
		try {
			attributeValue = (IAttributeValueCache) getSqlMapClientTemplate().queryForObject("getAttributeValueByAttributeValueId",
					attributeValueId);

			if (attributeValue != null) {
				((AttributeValueCache) attributeValue).setAttributeValueDescriptions(getAttributeValueDescriptionsByAttributeValueId(attributeValueId));
			}
		} catch (DataAccessException e) {
			LOG.error("getAttributeValueByAttributeValueId : ", e);
			throw new DaoException("getAttributeValueByAttributeValueId : ", e);
		}
		return attributeValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<Long, IAttributeValueCache> getAttributeValueByAttributesValueId(List<Long> attributesValueId) throws DaoException {
		Map<Long, IAttributeValueCache> attributesValue = null;
		try {
			// Value counterpart of getAttributeByAttributesId: values are keyed by
			// attributeValueId, descriptions are loaded in one query for all ids, and each value
			// with no description rows gets null.
			attributesValue = getSqlMapClientTemplate().queryForMap("getAttributeValueByAttributesValueId", attributesValueId,
					"attributeValueId");

			if (attributesValue != null) {
				Map<Long, Map<Long, IAttributeValueDescription>> attrDescByAttrId = getAttributeValueDescriptionsByAttributesValueId(attributesValueId);

				if (!Condition.isNullOrEmpty(attrDescByAttrId)) {
					for (Map.Entry<Long, IAttributeValueCache> entry : attributesValue.entrySet()) {
						IAttributeValueCache attributeValue = entry.getValue();

						Map<Long, IAttributeValueDescription> attrValueDesc = attrDescByAttrId.get(entry.getKey());
						((AttributeValueCache) attributeValue).setAttributeValueDescriptions(attrValueDesc);
					}
				}
			}
		} catch (DataAccessException e) {
			LOG.error("getAttributeValueByAttributesValueId : ", e);
			throw new DaoException("getAttributeValueByAttributesValueId : ", e);
		}
		return attributesValue;
	}

	@SuppressWarnings("unchecked")
	protected List<ISchemaNode> getSchemaNodeBySchemaId(Long schemaId) throws DaoException {
		// One query for the nodes of the schema, then one query per node for its attribute nodes,
		// so a schema with n nodes costs n + 1 queries.
		List<ISchemaNode> schemaNodeList = null;
		try {
			schemaNodeList = getSqlMapClientTemplate().queryForList("getSchemaNodeBySchemaId", schemaId);

			if (schemaNodeList != null) {
				for (ISchemaNode schemaNoeud : schemaNodeList) {
					((SchemaNode) schemaNoeud).setSchemaAttributeNodes(getSchemaAttributeNodeBySchemaNodeId(schemaNoeud.getSchemaNodeId()));
				}
			}
		} catch (DataAccessException e) {
			LOG.error("getSchemaNodeBySchemaIdStoreId : ", e);
			throw new DaoException("getSchemaNodeBySchemaIdStoreId : ", e);
		}
		return schemaNodeList;
	}

	@SuppressWarnings("unchecked")
	protected List<ISchemaAttributeNode> getSchemaAttributeNodeBySchemaNodeId(Long schemaNodeId) throws DaoException {
		List<ISchemaAttributeNode> schemaAttributeNodeList = null;
		try {
			// Leaf of the schema tree: attribute nodes are returned as queried and not filled
			// further.
			schemaAttributeNodeList = getSqlMapClientTemplate().queryForList("getSchemaAttributeNodeBySchemaNodeId", schemaNodeId);
		} catch (DataAccessException e) {
			LOG.error("getSchemaAttributeNodeBySchemaNodeIdStoreId : ", e);
			throw new DaoException("getSchemaAttributeNodeBySchemaNodeIdStoreId : ", e);
		}
		return schemaAttributeNodeList;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, IAttributeDescription> getAttributeDescriptionsByAttributeId(Long attributeId) throws DaoException {
		Map<Long, IAttributeDescription> mapResult = null;
		try {
			// queryForMap keys each description row by its langId property, giving one description
			// per language for this attribute.
			mapResult = getSqlMapClientTemplate().queryForMap("getAttributeDescriptionsByAttributeId", attributeId, "langId");
		} catch (DataAccessException e) {
			LOG.error("getAttributeDescriptionsByAttributeId : ", e);
			throw new DaoException("getAttributeDescriptionsByAttributeId : ", e);
		}

		return mapResult;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, Map<Long, IAttributeDescription>> getAttributeDescriptionsByAttributesId(List<Long> attributesId)
			throws DaoException {
		// Returns attribute id to (language id to description), or null when the query yields no
		// rows, which the caller tests with Condition.isNullOrEmpty.
		Map<Long, Map<Long, IAttributeDescription>> mapResult = null;
		List<IAttributeDescriptionByAttributeId> attrDescByAttrId = null;
		Map<Long, List<IAttributeDescription>> mapAttrDescByAttrId = null;
		try {
			attrDescByAttrId = getSqlMapClientTemplate().queryForList("getAttributeDescriptionsByAttributesId", attributesId);

			if (!Condition.isNullOrEmpty(attrDescByAttrId)) {
				mapAttrDescByAttrId = new HashMap<Long, List<IAttributeDescription>>();
				List<IAttributeDescription> attrDescList = null;
				// First pass buckets rows by attribute id: rows (10, lang 1), (10, lang 2), (11,
				// lang 1) give {10: [d1, d2], 11: [d3]}.
				for (IAttributeDescriptionByAttributeId attrDesc : attrDescByAttrId) {
					Long attributeId = attrDesc.getAttributeId();

					if (mapAttrDescByAttrId.containsKey(attributeId)) {
						attrDescList = mapAttrDescByAttrId.get(attributeId);
					} else {
						attrDescList = new ArrayList<IAttributeDescription>();
					}
					attrDescList.add(attrDesc);
					mapAttrDescByAttrId.put(attributeId, attrDescList);
				}

				// Second pass turns each bucket into a map by language, giving {10: {1: d1, 2:
				// d2}, 11: {1: d3}}.
				mapResult = groupingAttributeDescriptionByLang(mapAttrDescByAttrId);
			}
		} catch (DataAccessException e) {
			LOG.error("getAttributeDescriptionsByAttributesId : ", e);
			throw new DaoException("getAttributeDescriptionsByAttributesId : ", e);
		}
		return mapResult;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, IAttributeValueDescription> getAttributeValueDescriptionsByAttributeValueId(Long attributeValueId)
			throws DaoException {
		Map<Long, IAttributeValueDescription> mapResult = null;
		try {
			// Keyed by langId, like the attribute descriptions, so the map holds one description
			// per language.
			mapResult = getSqlMapClientTemplate().queryForMap("getAttributeValueDescriptionsByAttributeValueId", attributeValueId,
					"langId");
		} catch (DataAccessException e) {
			LOG.error("getAttributeValueDescriptionsByAttributeValueId : ", e);
			throw new DaoException("getAttributeValueDescriptionsByAttributeValueId : ", e);
		}

		return mapResult;
	}

	@SuppressWarnings("unchecked")
	protected Map<Long, Map<Long, IAttributeValueDescription>> getAttributeValueDescriptionsByAttributesValueId(
			List<Long> attributesValueId) throws DaoException {
		// Same two-pass grouping as getAttributeDescriptionsByAttributesId, but keyed by attribute
		// value id; returns null when the query yields no rows.
		Map<Long, Map<Long, IAttributeValueDescription>> mapResult = null;
		List<IAttributeValueDescriptionByAttributeValueId> attrValDescByAttrValId = null;
		Map<Long, List<IAttributeValueDescription>> mapAttrValDescByAttrValId = null;
		try {
			attrValDescByAttrValId = getSqlMapClientTemplate().queryForList("getAttributeValueDescriptionsByAttributesValueId",
					attributesValueId);

			if (!Condition.isNullOrEmpty(attrValDescByAttrValId)) {
				mapAttrValDescByAttrValId = new HashMap<Long, List<IAttributeValueDescription>>();
				List<IAttributeValueDescription> attrValDescList = null;
				for (IAttributeValueDescriptionByAttributeValueId attrValueDesc : attrValDescByAttrValId) {
					Long attributeValueId = attrValueDesc.getAttributeValueId();

					if (mapAttrValDescByAttrValId.containsKey(attributeValueId)) {
						attrValDescList = mapAttrValDescByAttrValId.get(attributeValueId);
					} else {
						attrValDescList = new ArrayList<IAttributeValueDescription>();
					}
					attrValDescList.add(attrValueDesc);
					mapAttrValDescByAttrValId.put(attributeValueId, attrValDescList);
				}

				mapResult = groupingAttributeValueDescriptionByLang(mapAttrValDescByAttrValId);
			}
		} catch (DataAccessException e) {
			LOG.error("getAttributeValueDescriptionsByAttributesValueId : ", e);
			throw new DaoException("getAttributeValueDescriptionsByAttributesValueId : ", e);
		}
		return mapResult;
	}

	/**
	 * Indexes each attribute's descriptions by language id.
	 */
	protected Map<Long, Map<Long, IAttributeDescription>> groupingAttributeDescriptionByLang(
			Map<Long, List<IAttributeDescription>> mapAttrDescByAttrId) {
		// Every input key appears in the result, and a null or empty list maps to null rather than
		// to an empty map. When one attribute has two descriptions with the same language id, only
		// the later one is kept, since HashMap.put replaces the earlier.
		Map<Long, Map<Long, IAttributeDescription>> mapResult = new HashMap<Long, Map<Long, IAttributeDescription>>();

		for (Map.Entry<Long, List<IAttributeDescription>> entry : mapAttrDescByAttrId.entrySet()) {
			Map<Long, IAttributeDescription> attrDescByLang = null;
			List<IAttributeDescription> attrDescByLangList = entry.getValue();

			if (!Condition.isNullOrEmpty(attrDescByLangList)) {
				attrDescByLang = new HashMap<Long, IAttributeDescription>();
				for (IAttributeDescription attributDescription : attrDescByLangList) {
					Long langId = attributDescription.getLangId();
					attrDescByLang.put(langId, attributDescription);
				}
			}
			mapResult.put(entry.getKey(), attrDescByLang);
		}
		return mapResult;
	}

	/**
	 * Indexes each attribute value's descriptions by language id.
	 */
	protected Map<Long, Map<Long, IAttributeValueDescription>> groupingAttributeValueDescriptionByLang(
			Map<Long, List<IAttributeValueDescription>> mapAttrValDescByAttrValId) {
		// Works like groupingAttributeDescriptionByLang on value descriptions: all keys are kept,
		// null or empty lists map to null, and the later of two same-language descriptions wins.
		Map<Long, Map<Long, IAttributeValueDescription>> mapResult = new HashMap<Long, Map<Long, IAttributeValueDescription>>();

		for (Map.Entry<Long, List<IAttributeValueDescription>> entry : mapAttrValDescByAttrValId.entrySet()) {
			Map<Long, IAttributeValueDescription> attrValueDescByLang = null;
			List<IAttributeValueDescription> attrValueDescByLangList = entry.getValue();

			if (!Condition.isNullOrEmpty(attrValueDescByLangList)) {
				attrValueDescByLang = new HashMap<Long, IAttributeValueDescription>();
				for (IAttributeValueDescription attributValueDescription : attrValueDescByLangList) {
					Long langId = attributValueDescription.getLangId();
					attrValueDescByLang.put(langId, attributValueDescription);
				}
			}
			mapResult.put(entry.getKey(), attrValueDescByLang);
		}
		return mapResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, IAttributeNormalize> getListOfAttributeNormalizeForAttribute(IAttribute attribute) throws DaoException {
		// Loads the normalized attributes linked to the given attribute, keyed by their
		// attributeBiz property. The attribute must not be null, since its id is read to build the
		// query parameter.
		Map<String, IAttributeNormalize> attributes = null;
		try {
			attributes = getSqlMapClientTemplate().queryForMap("getAttributesNormalizeForAttributId", attribute.getAttributeId(),
					"attributeBiz");

			if (attributes != null) {
				// Each normalized attribute costs two more queries: one for its per-language
				// descriptions and one for the ids of its normalized values.
				for (IAttributeNormalize attr : attributes.values()) {
					((AttributeNormalize) attr).setAttributeDescriptions(getAttributeDescriptionsByAttributeId(attr.getAttributeId()));
					((AttributeNormalize) attr).setAttributeValuesId(getSqlMapClientTemplate().queryForList(
							"getAttributesValuesNormalizeIdForAttributId", attr.getAttributeId()));
				}
			}

		} catch (DataAccessException e) {
			LOG.error("getListOfAttributeNormalizeForAttribute : ", e);
			throw new DaoException("getListOfAttributeNormalizeForAttribute : ", e);
		}

		// An empty result is returned as null, so callers must test for null rather than for
		// emptiness.
		if (attributes.isEmpty()) {
			return null;
		} else {
			return attributes;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Long> getListOfAttributeValuesIdChildOfAttributeNormalize(Long attributeValueId) throws DaoException {
		// Single query returning the ids of the child attribute values of the given value, in the
		// order the template lists them.
		try {
			return getSqlMapClientTemplate().queryForList("getListOfAttributeValuesIdChildOfAttributeNormalize", attributeValueId);

		} catch (DataAccessException e) {
			LOG.error("getListOfAttributeValuesIdChildOfAttributeNormalize : ", e);
			throw new DaoException("getListOfAttributeValuesIdChildOfAttributeNormalize : ", e);
		}
	}
}
