/*
 * Declares an empty class with no members or behaviour.
 */
package com.wt.jp_cashier_cashier.ui

class TypeCheck
