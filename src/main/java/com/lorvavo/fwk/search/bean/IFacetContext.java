package com.lorvavo.fwk.search.bean;

import com.lorvavo.fwk.search.enumeration.ActiveSearchComponent;
import com.lorvavo.fwk.search.enumeration.CollectionType;
import com.lorvavo.fwk.search.enumeration.Order;

import java.util.List;

/**
 * A search request built by chaining: every mutator returns the same instance. Language,
 * collection id and collection type are required and fixed at construction. Both setKeywords
 * overloads first clear the keywords, spellcheck and suggest. A rejected value therefore leaves no
 * keywords rather than the previous ones. A value is rejected when it is null or made only of AND,
 * OR, punctuation, spaces or *:*. A null page or a page below 1 falls back to 1. Filters use the
 * form field:value, and adding one whose field and value are already present does nothing.
 * setFilters drops all previous filters first. Sorts use the form field:order, where order must be
 * the exact name of an Order constant. Sorting again on a field replaces its order, and
 * setSortFields replaces all current sorts. getSortFields returns null, not an empty list, when no
 * sort is set. Custom parameters may repeat a name.
 */
public interface IFacetContext {

    /**
     * @return Id du language du context. Obligatoire.
     */
    Long getLangId();

    /**
     * @return Id de la collection du context. Obligatoire.
     */
    Long getCollectionId();

    /**
     * @return Type de la collection du context. Obligatoire.
     */
    CollectionType getCollectionType();

    /**
     * @return Mots clés de recherche du context. Peut être null.
     */
    String getKeywords();

    /**
     * Permet d'affecter des mots clés à la recherche.
     *
     * @param keywords choix des mots clefs de recherche
     * @param spellcheck true si utilisation du spellcheck
     * @return L'instance en cours de construction
     */
    IFacetContext setKeywords(String keywords, boolean spellcheck);

    /**
     * Permet d'affecter des mots clés à la recherche. Valorisation du spellcheck ou des suggest selon le component passé en paramètre.
     *
     * @param keywords choix des mots clefs de recherche
     * @param component le component (spellcheck ou suggest)
     * @return L'instance en cours de construction
     */
    IFacetContext setKeywords(String keywords, ActiveSearchComponent component);

    /**
     * @return Page de résultats en cours
     */
    int getPage();

    /**
     * Permet d'affecter ou de changer la page de résultats souhaité
     *
     * @param pageNum numéro de la page à affecter
     * @return L'instance en cours de construction
     */
    IFacetContext setPage(Integer pageNum);

    /**
     * @return Nombre de résultats par page
     */
    Integer getPageSize();

    /**
     * Permet d'affecter ou de changer le nombre de résultat par page.
     *
     * @param pageSize le nombre de résultat par page
     * @return L'instance en cours de construction
     */
    IFacetContext setPageSize(Integer pageSize);

    /**
     * Permet d'affecter ou de changer les filtres personnalisés
     *
     * @param customFilter les filtres personnalisés
     * @return L'instance en cours de construction
     */
    IFacetContext setCustomFilter(String customFilter);

    /**
     * @return La liste des filtres du context.
     */
    List<IFiltre> getFilters();

    /**
     * Permet d'affecter les filtres au context.
     *
     * Attention, les anciens filtres seront supprimés.
     *
     * Le format d'un filtre est 'nom du champ:valeur' comme pour un filter query
     *
     * @param filters la liste des filtres souhaités
     * @return L'instance en cours de construction
     */
    IFacetContext setFilters(List<String> filters);

    /**
     * Permet d'ajouter un filtre.
     *
     * @param field le champ du filtre
     * @param value la valeur du filtre
     * @return L'instance en cours de construction
     */
    <E> IFacetContext addFilter(String field, Object value);

    /**
     * Permet d'ajouter un filtre.
     *
     * Le format d'un filtre est 'nom du champ:valeur' comme pour un filter query
     *
     * @param filter Le filtre à rajouter
     * @return L'instance en cours de construction
     */
    IFacetContext addFilter(String filter);

    /**
     * Permet de supprimé tout les filter su champ field
     *
     * @param field Le champ a supprimer
     * @return L'instance en cours de construction
     */
    IFacetContext removeFilter(String field);

    /**
     * Permet de supprimé le filtre su champ field ayant pour valeur value
     *
     * @param field Le champ a supprimer
     * @param value La valeur à supprimer
     * @return L'instance en cours de construction
     */
    <E> IFacetContext removeFilter(String field, Object value);

    /**
     * La liste des champs de tris de la recherche.
     *
     * @return La liste des tris
     */
    List<IFieldOrder> getSortFields();

    /**
     * Ajout d'un sort, ce sort n'est pas ajouter au context
     *
     * @param sortField le sort au format field:order
     * @return L'instance en cours de construction
     */
    IFacetContext setSortFields(String sortField);

    /**
     * Ajout des sort, ces sort n'est pas ajouter au context
     *
     * @param sortFields le sort au format field:order
     * @return L'instance en cours de construction
     */
    IFacetContext setSortFields(List<String> sortFields);

    /**
     * Ajoute a la demande de recherche un champ de tri.
     *
     * @param sort le sort au format field:order
     * @return L'instance en cours de construction
     */
    IFacetContext addSortField(String sort);

    /**
     * Ajoute a la demande de recherche un champ de tri.
     *
     * @param field le champ de trie
     * @param order l'ordre du tri
     * @return L'instance en cours de construction
     */
    IFacetContext addSortField(String field, Order order);

    /**
     * Si un sort exist remove le sort, si il en exite pas, ne fait rien
     *
     * @param field le champ de tri
     * @return L'instance en cours de construction
     */
    IFacetContext removeSortField(String field);

    /**
     * Ajout des customs parameters
     *
     * @param customParameter nom du customs parameters
     * @param value valeur du custom parameters
     * @return L'instance en cours de construction
     */
    IFacetContext addCustomParameter(String customParameter, String value);

    /**
     * Suppression des customs parameters
     *
     * @param customParameter nom du custom parameters
     * @return L'instance en cours de construction
     */
    IFacetContext removeCustomParameter(String customParameter);

}
