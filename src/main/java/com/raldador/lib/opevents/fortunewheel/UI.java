package com.raldador.lib.opevents.fortunewheel;

import com.raldador.lib.opevents.UIGlobal;

/**
 * The wheel screens' scaling, as UIGlobal scales the event screens.
 */
class UI extends UIGlobal {
}
