package com.torravia.fragments;

/**
 * The market's own home: the same products and baskets tabs as a customer's market home. Both
 * read the "rest_id" pref, which MainActivity sets to the market's own id for this role.
 */
public class HomeMarketFragment extends ViewTabHomeUserFragment {
}
