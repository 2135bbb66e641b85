package io.dalberia.blockes.database

import androidx.room.Room
import io.dalberia.blockes.BlockerApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    private lateinit var db: AppDatabase

    /**
     * Room picks migrations by their start and end versions, so the order they are listed in
     * doesn't matter. MIGRATION_2_4 goes from 2 straight to 4.
     */
    @Before
    fun open() {
        // As the app opens it: by name, on the main thread, with every migration.
        db = Room.databaseBuilder(BlockerApplication.appContext(), AppDatabase::class.java, "blockerX-database")
            .allowMainThreadQueries()
            .addMigrations(AppDatabase.MIGRATION_5_6, AppDatabase.MIGRATION_4_5, AppDatabase.MIGRATION_3_4, AppDatabase.MIGRATION_2_4)
            .build()
    }

    @After
    fun close() = db.close()

    @Test
    fun blockerXRowsAreStoredListedUpdatedAndDeleted() {
        val dao = db.blockerXDao()
        dao.insert(BlockerX(blockName = "Example", webOrApp = "6_example.com", packageName = "com.example"))
        dao.insert(BlockerX(blockName = "Word", webOrApp = "3_word"))

        val site = dao.getByWebOrApp("6_example.com")
        assertEquals("com.example", dao.getByPackageName("com.example").packageName)
        // Only the "6_" row is returned, not the "3_" one.
        assertEquals(listOf("6_example.com"), dao.getBlockersWithWebOrAppSix().map { it.webOrApp })
        assertEquals(2, dao.getBlockersWithNumericWebOrApp().size)
        // Neither row has a firebaseId. The first one inserted is the one returned.
        assertEquals(site.uid, dao.getWithNullFirebaseId().uid)

        dao.updateWebOrAppAndFirebaseId("6_example.org", "fb1", site.uid)
        assertEquals("fb1", dao.getByUid(site.uid).firebaseId)
        assertEquals("6_example.org", dao.getByUid(site.uid).webOrApp)
        dao.updateWebOrApp("6_example.net", site.uid)
        assertEquals("6_example.net", dao.getByUid(site.uid).webOrApp)

        dao.deleteByUid(site.uid)
        // getByUid gives null for a deleted uid.
        assertNull(dao.getByUid(site.uid))
        assertEquals(1, dao.getBlockersWithNumericWebOrApp().size)
        dao.deleteAll()
        assertEquals(0, dao.getBlockersWithNumericWebOrApp().size)
    }

    @Test
    fun childAppsRowsAreStoredListedAndDeleted() {
        val dao = db.childAppsDao()
        dao.insert(ChildApps(appName = "Zoo", packageName = "com.zoo"))
        dao.insert(ChildApps(appName = "Ant", packageName = "com.ant"))

        // getAll is ordered by appName: "Ant" comes first though it was inserted second.
        assertEquals(listOf("Ant", "Zoo"), dao.getAll().map { it.appName })
        val zoo = dao.getByPackageName("com.zoo")
        dao.deleteByUid(zoo.uid)
        assertEquals(listOf("com.ant"), dao.getAll().map { it.packageName })
        dao.deleteAll()
        assertEquals(0, dao.getAll().size)
    }
}
