/*
 * An open, empty subclass of AppCompatActivity that other activities can extend.
 */
package app.status.observer

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
