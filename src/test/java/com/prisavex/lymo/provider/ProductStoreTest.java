/*
 * Exercises the local content-provider store through the same DatabaseHelper calls the app makes.
 * Products with images and flags are saved, read back field by field, and deleted. The provider's
 * images URI is queried directly to show that a deleted product's image rows go with it while
 * another product's rows remain. Categories are saved and read back along the way.
 */
package com.prisavex.lymo.provider;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.prisavex.lymo.model.AeProduct;
import com.prisavex.lymo.model.Category;
import com.prisavex.lymo.model.Image;
import com.prisavex.lymo.toolbox.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local product and category store, used the way DatabaseHelper uses it. */
@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each image gets one URL per ImageSize, and every URL includes the product id, image index
     * and size, so rows from different products never share a URL.
     */
    private static AeProduct product(String id, int images) {
        AeProduct p = new AeProduct();
        p.id = id;
        p.title = "Product " + id;
        p.setCurrency("USD");
        p.setCurrentPrice(9.5f);
        p.setOriginalPrice(19f);
        p.flags.addAll(Arrays.asList("hot", "new"));
        for (int i = 0; i < images; i++) {
            Image image = new Image();
            for (Image.ImageSize size : Image.ImageSize.values()) {
                image.setImage(size, "http://localhost/img/" + id + "/" + i + "/" + size);
            }
            p.images.add(image);
        }
        return p;
    }

    private int imageRows(String productId) {
        // Queries the provider's images URI directly, bypassing DatabaseHelper, to count the raw
        // image rows of one product.
        Cursor c = context.getContentResolver().query(AkContract.Products.buildImagesUri(productId), null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void productsAndCategoriesRoundTripAndDeleteDropsImages() {
        DatabaseHelper.saveProducts(context, Arrays.asList(product("a", 3), product("b", 1)), "20261216");
        List<AeProduct> read = new ArrayList<>(DatabaseHelper.getProducts(context, null, null, null, null));
        assertEquals(2, read.size());
        // The first row read back is "a", in the order the rows were saved.
        assertEquals("Product a", read.get(0).title);
        assertEquals(3, read.get(0).images.size());
        // Flags come back as the same list in the same order.
        assertEquals(Arrays.asList("hot", "new"), read.get(0).flags);
        assertEquals(3, imageRows("a"));

        Category shoes = new Category();
        shoes.id = "7";
        shoes.name = "Shoes";
        DatabaseHelper.saveCategories(context, Collections.singletonList(shoes));
        Collection<Category> categories = DatabaseHelper.getCategories(context, null, null, null, null);
        assertEquals("Shoes", categories.iterator().next().name);

        // Deleting "a" must also remove its three image rows, while the single image row of "b"
        // stays.
        DatabaseHelper.deleteProducts(context, "products_id=?", new String[]{"a"});
        assertEquals(1, DatabaseHelper.getProducts(context, null, null, null, null).size());
        assertEquals(0, imageRows("a"));
        assertEquals(1, imageRows("b"));
    }
}
