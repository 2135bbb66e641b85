/*
 * Holds one key and value pair tagged with an integer kind.
 */
package app.blocker.model

class ConfigItem(var kind: Int, sortIndex: Int, var key: String?, var value: String?)
