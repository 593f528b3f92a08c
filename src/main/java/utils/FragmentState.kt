package utils

import androidx.fragment.app.Fragment

/** True once the fragment has left its activity or lost its view, so a late result has nowhere to go. */
val Fragment.isDead: Boolean
    get() = !isAdded || activity == null || view == null
