/*
 * Describes one numeric range of a facet and matches it against Solr facet-query counts.
 * getFacetQuery renders the range as "field:[start TO end]" with the shared number formatting. The
 * facet-query predicate looks that key up in the count map and stores the count. It marks the
 * range selected when a filter has the same query text, and it gives that filter the range's
 * wording as its title. Ranges can also be grouped by their facet id.
 */
package com.lorvavo.fwk.search.bean.impl;

import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimaps;
import com.lorvavo.fwk.search.bean.IFiltre;
import com.lorvavo.fwk.search.bean.IRange;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Range implements IRange {

        private Long fkFacet;

        private String fieldName;

        private Double startValue;

        private Double endValue;

        private Integer count;
        
        private boolean selected;
        
        private String wording;

        public Range() {}
        
        public Range(Long fkFacet, String fieldName, Double startValue, Double endValue, Integer count, boolean selected, String wording) {
            this.fkFacet = fkFacet;
            this.fieldName = fieldName;
            this.startValue = startValue;
            this.endValue = endValue;
            this.count = count;
            this.selected = selected;
            this.wording = wording;
        }

        @Override
        public String toString() {
            return Objects.toStringHelper(this)
                .add("StartValue", startValue)
                .add("EndValue", endValue)
                .add("Count", count)
                .add("Selected", selected)
                .add("Label", wording)
                .toString();
		}

		public Long getFkFacet() {
			return fkFacet;
		}

		public String getFieldName() {
			return fieldName;
		}

		@Override
		public String getStartValue() {
			return formatRangeElement(startValue);
		}

		@Override
		public String getEndValue() {
			return formatRangeElement(endValue);
		}

		@Override
		public Integer getCount() {
			return count;
		}

		public void setCount(Integer count) {
			this.count = count;
		}

		@Override
		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public String getWording() {
			return wording;
		}

		public void setWording(String wording) {
			this.wording = wording;
		}

		/**
		 * Null gives "*", the open bound. Whole numbers lose the ".0": 10.0 gives "10" and 10.5 gives
		 * "10.5". The facet query keys must be built with the same formatting to match.
		 */
		private String formatRangeElement(Double dElt) {
			// on peut passer null : case de comparaison >= ou <= 
			String retval = "*";
			if (dElt != null) {
				Long lElt = dElt.longValue();
				// Compares the value against itself cut to a long: 10.0 equals 10 and prints "10",
				// while 10.5 does not and prints "10.5". Values that are not whole and are 10
				// million or more print in exponent form, such as "1.23456789E7".
				if (dElt.equals(lElt.doubleValue())) {
					retval = lElt.toString();
				} else {
					retval = dElt.toString();
				}
			}
			return retval;
		} 
		
        /**
         * @return le nom de la facet query du range
         */
        @Override
        public String getFacetQuery() {
        	// Both brackets are always inclusive, so start 10 and end null on field price give
        	// "price:[10 TO *]".
        	StringBuilder sb = new StringBuilder(fieldName).append(":[");
        	sb.append(formatRangeElement(startValue));
        	sb.append(" TO ");
        	sb.append(formatRangeElement(endValue));
        	sb.append("]");
        	return sb.toString();
        }
        
		/**
		 * Groups ranges by fkFacet in input order; a null fkFacet makes Multimaps.index throw
		 * NullPointerException.
		 */
		public static Map<Long, Collection<Range>> indexByFacet(Iterable<Range> ranges) {
			return Multimaps.index(ranges, transformByFacet()).asMap();
		}

		private static Function<Range, Long> transformByFacet() {
			return new Function<Range, Long>() {

				@Override
				public Long apply(Range item) {
					return item.getFkFacet();
				}
			};
		}

        /**
         * Ne garde que les ranges ayant un nombre de résultats positif.
         */
        public static Iterable<IRange> filterByFacetQuery(List<IRange> ranges, final Map<String, Integer> facetQuery, List<IFiltre> filters) {
            // Iterables.filter is lazy, so the predicate, with its count and selection updates,
            // runs on each iteration of the result and not before it.
            return Iterables.filter(ranges, predicateByFacetQuery(facetQuery, filters));
        }
        
        public static boolean anyByFacetQuery(List<IRange> ranges, final Map<String, Integer> facetQuery, List<IFiltre> filters) {
            // Stops at the first range with a positive count, so the ranges after it keep their
            // earlier count and selection.
            return Iterables.any(ranges, predicateByFacetQuery(facetQuery, filters));
        }
        
        // Met à jour le nombre de résultats et la sélection du range au passage
        private static Predicate<IRange> predicateByFacetQuery(final Map<String, Integer> facetQuery, final List<IFiltre> filters) {
            return new Predicate<IRange>() {

                @Override
                public boolean apply(IRange input) {
                    Range range = (Range) input;
                    Integer countNormal = facetQuery.get(range.getFacetQuery());
                    // Falls back to the same key prefixed with an {!ex=field} local parameter, for
                    // example "{!ex=price}price:[10 TO 20]". The plain key wins when both keys
                    // exist.
                    Integer countExclude = facetQuery.get("{!ex=" + range.getFieldName() + "}" + range.getFacetQuery());
                    Integer count = countNormal != null ? countNormal : countExclude;
                    // The count is stored even when it is null, so a range missing from the map
                    // loses any earlier count. Null and zero counts are rejected.
                    range.setCount(count);
                    range.setSelected(Range.anyRangeIsSelected(filters, range));
                    return (count != null && count > 0);
                }
            };
        }

        private static boolean anyRangeIsSelected(final List<IFiltre> filtres, final Range range) {
        	// Matches the filter's "field:value" text exactly against the range's facet query, so
        	// both must use the same number formatting.
        	IFiltre filtre = Filtre.findByFilter(filtres, range.getFacetQuery());
        	boolean isSelected = (filtre != null);
            if (isSelected) {
            	// An empty or null wording falls back to the filter's value. That value is
            	// non-null here because the filter's query text matched.
            	String title = (String) Objects.firstNonNull(Strings.emptyToNull(range.getWording()), filtre.getValue());
                (((Filtre) filtre)).setTitle(title);
            }
            return isSelected;
        }

	
}
