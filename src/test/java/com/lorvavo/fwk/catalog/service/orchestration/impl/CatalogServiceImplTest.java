/*
 * Checks catalogue rules through ICatalogService and, one level down, IStockDao, ITariffService
 * and IStickerService, on the shipped data plus a few rows some tests merge in themselves. Most
 * tests fetch an entry or a category with a get call and then run a load call that fills a field
 * on that same object. The getter read afterwards is only meaningful after its load step. The
 * tests share nothing but the injected beans and the database.
 */
package com.lorvavo.fwk.catalog.service.orchestration.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lorvavo.fwk.admin.service.orchestration.IAdminService;
import com.lorvavo.fwk.catalog.dao.IStockDao;
import com.lorvavo.fwk.catalog.entity.IAttributeNormalize;
import com.lorvavo.fwk.catalog.entity.ICatalogEntry;
import com.lorvavo.fwk.catalog.entity.ICategory;
import com.lorvavo.fwk.catalog.entity.ICategoryCatalogEntryAssociation;
import com.lorvavo.fwk.catalog.entity.ITariff;
import com.lorvavo.fwk.catalog.enumeration.CeTypeForStock;
import com.lorvavo.fwk.catalog.service.business.IStickerService;
import com.lorvavo.fwk.catalog.service.business.ITariffService;
import com.lorvavo.fwk.catalog.service.orchestration.ICatalogService;
import com.lorvavo.fwk.web.AbstractShopWebTest;

/**
 * The rules of the catalogue that the list and product pages rest on, on the shipped catalogue (db/004_catalog):
 * stock for sale, prices and offers, categories and their validity, attributes.
 */
public class CatalogServiceImplTest extends AbstractShopWebTest {

    @Autowired
    private ICatalogService catalogService;

    /**
     * Used directly so that the threshold and language rules of the stock can be checked apart
     * from the entry loading done by the service.
     */
    @Autowired
    private IStockDao stockDao;

    @Autowired
    private ITariffService tariffService;

    @Autowired
    private IStickerService stickerService;

    @Autowired
    private IAdminService adminService;

    /**
     * Only used to build a JdbcTemplate that merges the test's own tariff rows.
     */
    @Autowired
    private DataSource dataSource;

    @Test
    public void theStockOfAProductIsTheStockOfItsSkus() throws Exception {
        // Product 100 sums its SKUs: 10 for the S and 5 for the M, as the threshold test shows,
        // give 15.
        assertEquals(Integer.valueOf(15), stock(100L));
        // a colour counts its own SKUs, a sold out product nothing
        assertEquals(Integer.valueOf(8), stock(1015L));
        // A sold out product gives 0, not null.
        assertEquals(Integer.valueOf(0), stock(105L));
        // a bundle adds up the stock of its products: the Robe Lina and the sold out Foulard Léa
        ICatalogEntry bundle = catalogService.getCatalogEntry(104L, 1L, 1L, true);
        // The bundle's stock is only set by this load: 15 from the Robe Lina plus 0 from the sold
        // out Foulard Léa gives 15.
        catalogService.loadStockForCatalogEntry(bundle, 1L, 1L);
        assertEquals(Integer.valueOf(15), bundle.getStock());
    }

    @Test
    public void theAvailabilityThresholdIsKeptOutOfSale() throws Exception {
        Date now = new Date();
        // SKU 1000 holds 10, and a threshold of 3 leaves 7 for sale; the language argument is null
        // here, unlike the product call below.
        assertEquals(7, stockDao.getStockByType(1000L, null, 3, now, CeTypeForStock.SKU));
        // per SKU, never below zero: 10 - 6 for the S, nothing for the M (5 - 6)
        assertEquals(4, stockDao.getStockByType(100L, 1L, 6, now, CeTypeForStock.PRODUCT));
        // The batch form returns an entry for each id asked, with 0 for the sold out 1050 rather
        // than leaving it out.
        Map<Long, Integer> stocks = stockDao.getStockByCatalogEntriesType(Arrays.asList(1000L, 1001L, 1050L), null, 6, now,
                CeTypeForStock.SKU);
        // Copying into a TreeMap sorts the ids, so the string compare does not depend on the order
        // of the returned map.
        assertEquals("{1000=4, 1001=0, 1050=0}", new java.util.TreeMap<Long, Integer>(stocks).toString());
        // a product counts only in a language it is described in
        assertEquals(0, stockDao.getStockByType(105L, 2L, 0, now, CeTypeForStock.PRODUCT));
        // Validity follows the same language rule: product 105 fails in language 2 but holds in
        // language 1, while 1050 is valid in language 2.
        assertFalse(stockDao.isValidCatalogEntry(105L, 2L, now));
        assertTrue(stockDao.isValidCatalogEntry(105L, 1L, now));
        assertTrue(stockDao.isValidCatalogEntry(1050L, 2L, now));
    }

    @Test
    public void anOfferLowersThePriceAndKeepsTheBasePrice() throws Exception {
        ICatalogEntry sku = catalogService.getCatalogEntry(1011L, 1L, 1L, true);
        catalogService.loadTariffsForCatalogEntry(sku, 1L);
        // The tariffs list is only filled by the load call just above.
        ITariff tariff = sku.getTariffs().get(0);
        assertEquals(new BigDecimal("24.90"), tariff.getPrice());
        assertEquals(new BigDecimal("29.90"), tariff.getBasePrice());
        // 5.00 off 29.90 is about 16.7 percent, which the tariff gives as 17.
        assertEquals(Integer.valueOf(17), tariff.getDiscount());
        // the product takes its lowest and highest price from its SKUs
        ICatalogEntry product = catalogService.getCatalogEntry(101L, 1L, 1L, true);
        // Lowest and highest prices come from two separate loads on the product, taken over its
        // SKUs at 24.90 and 29.90.
        catalogService.loadLowestPriceForCatalogEntry(product, 1L, 1L, true, false);
        catalogService.loadHighestPriceForCatalogEntry(product, 1L, 1L, true, false);
        assertEquals(new BigDecimal("24.90"), product.getLowestPrice().getPrice());
        assertEquals(new BigDecimal("29.90"), product.getHighestPrice().getPrice());
        // with the stock, the sold out SKU of the Foulard Léa gives it no price
        List<ICatalogEntry> products = new ArrayList<ICatalogEntry>();
        products.add(catalogService.getCatalogEntry(102L, 1L, 1L, true));
        products.add(catalogService.getCatalogEntry(105L, 1L, 1L, true));
        // The last argument is true here, against false above, which brings the stock in, so the
        // sold out product gets a null lowest price and not a price.
        catalogService.loadLowestPriceForCatalogEntries(products, 1L, 1L, true, true);
        assertEquals(new BigDecimal("45.00"), products.get(0).getLowestPrice().getPrice());
        assertNull(products.get(1).getLowestPrice());
    }

    @Test
    public void aLaterBaseTariffOfTheSamePriorityTakesTheOfferToo() throws Exception {
        // an entry of its own: two base tariffs of priority 1, the later (60.00) wins, and an offer at 40.00
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // MERGE rather than INSERT lets these rows be written again on a database that already
        // holds them. Both base rows belong to entry 990001 with priority 1, at 50.00 and then
        // 60.00.
        jdbc.update("MERGE INTO cat_tariff_base (tariff_base_id, ec_id, store_id, quantity, price, price_tax_amount, priority, vat_value_id)"
                + " VALUES (990001, 990001, 1, 1, 50.00, 8.33, 1, 1), (990002, 990001, 1, 1, 60.00, 10.00, 1, 1)");
        jdbc.update("MERGE INTO cat_tariff_offers (tariff_offers_id, ec_id, store_id, quantity, price, price_tax_amount, priority, vat_value_id, discount)"
                + " VALUES (990001, 990001, 1, 1, 40.00, 6.67, 1, 1, 33)");
        // getObject unwraps the list of tariffs from the result that the business service returns.
        ITariff tariff = tariffService.getTariffsByCatalogEntryIdStoreIdDate(990001L, 1L, adminService.getContext(1L)).getObject().get(0);
        // The offer sets the price to 40.00, while the base price comes from the later base row,
        // 60.00, not from the first one, 50.00.
        assertEquals(new BigDecimal("40.00"), tariff.getPrice());
        assertEquals(new BigDecimal("60.00"), tariff.getBasePrice());
    }

    @Test
    public void onlyPublishedCategoriesDescribedInTheLanguageAreShown() throws Exception {
        ICategory femme = catalogService.getCategory(10L, 1L, 1L);
        // The child categories stay empty until this load.
        catalogService.loadChildCategoriesForCategory(femme, 1L, 1L);
        // Archives (13) is not published
        assertEquals("[11, 12]", ids(femme.getChildCategories()));
        // An unpublished category is not returned at all: the call gives null rather than an
        // object marked hidden.
        assertNull(catalogService.getCategory(13L, 1L, 1L));
        // the boutique's category is described in French only
        assertNull(catalogService.getCategory(30L, 1L, 2L));
        ICategory robes = catalogService.getCategory(11L, 1L, 1L);
        // The breadcrumb runs from the root down to the category itself, so category 11 gives 10
        // and then 11.
        catalogService.loadBreadcrumbForCategory(robes, 1L, 1L);
        assertEquals("[10, 11]", ids(robes.getBreadcrumb()));
    }

    @Test
    public void theCategoriesOfAnEntryAreGroupedByCatalogue() throws Exception {
        ICatalogEntry top = catalogService.getCatalogEntry(101L, 1L, 1L, true);
        catalogService.loadCategoriesAssociationsForCatalogEntry(top, 1L, 1L);
        // The map is keyed by catalogue id, and each value lists the entry's categories in that
        // catalogue.
        Map<Long, List<ICategoryCatalogEntryAssociation>> associations = top.getCategoriesAssociations();
        assertEquals(Long.valueOf(12), associations.get(1L).get(0).getCategory().getCategoryId());
        assertEquals(Long.valueOf(30), associations.get(2L).get(0).getCategory().getCategoryId());
        // A size of 2 shows that the entry belongs to no third catalogue.
        assertEquals(2, associations.size());
    }

    @Test
    public void theColourOfAnEntryIsNormalisedInItsFamily() throws Exception {
        ICatalogEntry white = catalogService.getCatalogEntry(1010L, 1L, 1L, true);
        catalogService.loadAttributeNormalizedForCatalogEntry(white, 1L, 1L);
        // Normalised attributes are looked up by their business key; for entry 1010,
        // FAMILLE_COULEUR holds one value, CLAIR.
        IAttributeNormalize family = white.getAttributesNormalizedMapBizKey().get("FAMILLE_COULEUR");
        assertEquals(1, family.getAttributeNormalizeValues().size());
        assertEquals("CLAIR", family.getAttributeNormalizeValues().get(0).getAttributeValueBiz());
    }

    @Test
    public void entriesAreFoundByTheirBusinessCodeInTheAskedOrder() throws Exception {
        // Entries come back in the order of the codes asked, S1020 before P100, and the unknown
        // code is dropped, so three codes give two entries.
        List<ICatalogEntry> entries = catalogService.getCatalogEntries(Arrays.asList("S1020", "P100", "UNKNOWN"), 1L, 1L, false);
        assertEquals(2, entries.size());
        assertEquals(Long.valueOf(1020), entries.get(0).getCatalogEntryId());
        assertEquals(Long.valueOf(100), entries.get(1).getCatalogEntryId());
    }

    /**
     * Loads the entry with false as its last flag, then loads its stock, and returns what that
     * load set.
     */
    private Integer stock(Long catalogEntryId) throws Exception {
        ICatalogEntry entry = catalogService.getCatalogEntry(catalogEntryId, 1L, 1L, false);
        catalogService.loadStockForCatalogEntry(entry, 1L, 1L);
        return entry.getStock();
    }

    /**
     * Lists the category ids in list order, so the asserted strings check the order as well as the
     * content.
     */
    private static String ids(List<ICategory> categories) {
        List<Long> ids = new ArrayList<Long>();
        for (ICategory category : categories) {
            ids.add(category.getCategoryId());
        }
        return ids.toString();
    }

    @Test
    public void theStickersOfAnEntryAreThoseOfTheStoreAsked() throws Exception {
        // Entry 100 carries NOUVEAU in store 1; asking for store 2 gives null, not an empty list.
        assertEquals("NOUVEAU", stickerService.getPermanentsStickersByCatalogEntryIdStoreId(100L, 1L, 1L, adminService.getContext(1L)).get(0).getStickerBiz());
        // the Robe Lina is stuck "Nouveau" in store 1 alone
        assertNull(stickerService.getPermanentsStickersByCatalogEntryIdStoreId(100L, 2L, 1L, adminService.getContext(1L)));
    }
}
