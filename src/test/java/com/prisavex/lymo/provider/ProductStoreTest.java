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

/** J53: the local product and category store, used the way DatabaseHelper uses it. */
@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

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
            image.setImage(Image.ImageSize.SIZE_200, "http://localhost/img/" + id + "/" + i);
            p.images.add(image);
        }
        return p;
    }

    private int imageRows() {
        Cursor c = context.getContentResolver().query(AkContract.ProductImages.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void productsAndCategoriesRoundTripAndDeleteDropsImages() {
        DatabaseHelper.saveProducts(context, Arrays.asList(product("a", 3), product("b", 1)), "20261216");
        List<AeProduct> read = new ArrayList<>(DatabaseHelper.getProducts(context, null, null, null, null));
        assertEquals(2, read.size());
        assertEquals("Product a", read.get(0).title);
        assertEquals(3, read.get(0).images.size());
        assertEquals(Arrays.asList("hot", "new"), read.get(0).flags);
        assertEquals(4, imageRows());

        Category shoes = new Category();
        shoes.id = "7";
        shoes.name = "Shoes";
        DatabaseHelper.saveCategories(context, Collections.singletonList(shoes));
        Collection<Category> categories = DatabaseHelper.getCategories(context, null, null, null, null);
        assertEquals("Shoes", categories.iterator().next().name);

        DatabaseHelper.deleteProducts(context, "products_id=?", new String[]{"a"});
        assertEquals(1, DatabaseHelper.getProducts(context, null, null, null, null).size());
        assertEquals(1, imageRows());
    }
}
