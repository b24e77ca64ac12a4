package com.norvelin.chashmeoghab.activity;

import com.norvelin.chashmeoghab.model.CategoryModel;

import java.util.List;

/**
 * Lists the favourite categories the same way CategoryActivity lists a main category's; a tap opens DetailActivity.
 */
public class FavoriteActivity extends CategoryActivity {

    @Override
    protected String title() {
        return "علاقمندی ها";
    }

    @Override
    protected List<CategoryModel> categories() {
        return db.getCategoryByParentIdAndFav();
    }
}
