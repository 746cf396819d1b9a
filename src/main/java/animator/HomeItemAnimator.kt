package animator

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the home feed list.
 */
class HomeItemAnimator : DefaultItemAnimator()
