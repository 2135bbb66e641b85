package io.dalberia.blockes.activities

/**
 * The panic screen that the panic widget opens, floating over whatever is in front.
 */
class HelpMeFlotingWidgetActivity : HelpMeActivity()
