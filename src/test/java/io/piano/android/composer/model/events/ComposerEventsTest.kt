/*
 * Checks the Moshi adapters generated for the ShowForm and SetResponseVariable events: exact round
 * trips, skipping unknown fields, the errors for missing or null fields, and writing null. A plain
 * Moshi with no added factories finds these adapters.
 */
package io.piano.android.composer.model.events

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import io.piano.android.composer.model.DisplayMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ComposerEventsTest {
    private val moshi = Moshi.Builder().build()
    private val showForm = moshi.adapter(ShowForm::class.java)
    private val setResponseVariable = moshi.adapter(SetResponseVariable::class.java)
    /**
     * Fields in declaration order, as the adapter writes them, so toJson must give this exact text
     * back.
     */
    private val formJson =
        """{"formName":"f","hideCompletedFields":true,"containerSelector":"#c","displayMode":"modal","showCloseButton":false}"""

    @Test
    fun readsAndWritesBothEvents() {
        val form = showForm.fromJson(formJson)!!
        assertEquals(ShowForm("f", true, "#c", DisplayMode.MODAL, false), form)
        assertEquals(formJson, showForm.toJson(form))

        // Nested values: 1.5 reads as a Double, the object as a Map and the array as a List, and
        // writing them gives the same text.
        val variablesJson = """{"responseVariables":{"n":1.5,"o":{"l":[true,"x"]}}}"""
        val variables = setResponseVariable.fromJson(variablesJson)!!
        assertEquals(mapOf("n" to 1.5, "o" to mapOf("l" to listOf(true, "x"))), variables.responseVariables)
        assertEquals(variablesJson, setResponseVariable.toJson(variables))
    }

    @Test
    fun skipsUnknownFields() {
        // Prepends an unknown field holding an object and an array; its whole value is skipped,
        // giving an equal event.
        assertEquals(showForm.fromJson(formJson), showForm.fromJson(formJson.replace("{", """{"x":{"y":[1]},""")))
        assertEquals(
            mapOf("a" to "b"),
            setResponseVariable.fromJson("""{"x":[{}],"responseVariables":{"a":"b"},"y":null}""")!!.responseVariables,
        )
    }

    @Test
    fun missingAndNullFieldsFail() {
        // Returns the message of the JsonDataException the read must throw; any other outcome
        // fails the test.
        fun failure(read: () -> Any?) = assertThrows(JsonDataException::class.java) { read() }.message
        assertEquals(
            "Required value 'showCloseButton' missing at $",
            failure { showForm.fromJson(formJson.replace(""","showCloseButton":false""", "")) },
        )
        assertEquals(
            "Non-null value 'displayMode' was null at $.displayMode",
            failure { showForm.fromJson(formJson.replace("\"modal\"", "null")) },
        )
        assertEquals("Required value 'responseVariables' missing at $", failure { setResponseVariable.fromJson("{}") })
        assertEquals(
            "Non-null value 'responseVariables' was null at $.responseVariables",
            failure { setResponseVariable.fromJson("""{"responseVariables":null}""") },
        )
    }

    @Test
    fun adaptersRejectNullToWrite() {
        // The generated adapters themselves throw when asked to write null, while the adapter
        // moshi.adapter hands out writes "null".
        assertThrows(NullPointerException::class.java) { ShowFormJsonAdapter(moshi).toJson(null) }
        assertThrows(NullPointerException::class.java) { SetResponseVariableJsonAdapter(moshi).toJson(null) }
        assertEquals("null", showForm.toJson(null))
    }
}
