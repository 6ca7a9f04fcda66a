package com.telvarix.android.core.database.user.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.telvarix.android.core.database.user.entity.SupportInformationEntity
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SupportInformationDaoImpl(
  `database`: RoomDatabase,
) : SupportInformationDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSupportInformationEntity: EntityInsertAdapter<SupportInformationEntity>
  init {
    this.__db = database
    this.__insertAdapterOfSupportInformationEntity = object : EntityInsertAdapter<SupportInformationEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `SupportInformation` (`shopIdentifier`,`phoneNumber`,`phonesOpenAt`,`phonesCloseAt`,`email`,`helpCenterUrl`,`homePageUrl`,`accountManagementUrl`,`terminalPurchaseUrl`,`createPaygeUrl`,`usageAgreementUrl`,`forbiddenMerchandiseUrl`,`privacyPolicyUrl`,`supportedDevicesUrl`,`emoneyInitialAuthenticationErrorUrl`,`emoneyCredentialOutOfStockUrl`,`supportedQRCodeBrandsUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SupportInformationEntity) {
        statement.bindText(1, entity.shopIdentifier)
        val _tmpPhoneNumber: String? = entity.phoneNumber
        if (_tmpPhoneNumber == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpPhoneNumber)
        }
        val _tmpPhonesOpenAt: String? = entity.phonesOpenAt
        if (_tmpPhonesOpenAt == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpPhonesOpenAt)
        }
        val _tmpPhonesCloseAt: String? = entity.phonesCloseAt
        if (_tmpPhonesCloseAt == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPhonesCloseAt)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpEmail)
        }
        val _tmpHelpCenterUrl: String? = entity.helpCenterUrl
        if (_tmpHelpCenterUrl == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpHelpCenterUrl)
        }
        val _tmpHomePageUrl: String? = entity.homePageUrl
        if (_tmpHomePageUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpHomePageUrl)
        }
        val _tmpAccountManagementUrl: String? = entity.accountManagementUrl
        if (_tmpAccountManagementUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpAccountManagementUrl)
        }
        val _tmpTerminalPurchaseUrl: String? = entity.terminalPurchaseUrl
        if (_tmpTerminalPurchaseUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpTerminalPurchaseUrl)
        }
        val _tmpCreatePaygeUrl: String? = entity.createPaygeUrl
        if (_tmpCreatePaygeUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCreatePaygeUrl)
        }
        val _tmpUsageAgreementUrl: String? = entity.usageAgreementUrl
        if (_tmpUsageAgreementUrl == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpUsageAgreementUrl)
        }
        val _tmpForbiddenMerchandiseUrl: String? = entity.forbiddenMerchandiseUrl
        if (_tmpForbiddenMerchandiseUrl == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpForbiddenMerchandiseUrl)
        }
        val _tmpPrivacyPolicyUrl: String? = entity.privacyPolicyUrl
        if (_tmpPrivacyPolicyUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpPrivacyPolicyUrl)
        }
        val _tmpSupportedDevicesUrl: String? = entity.supportedDevicesUrl
        if (_tmpSupportedDevicesUrl == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpSupportedDevicesUrl)
        }
        val _tmpEmoneyInitialAuthenticationErrorUrl: String? = entity.emoneyInitialAuthenticationErrorUrl
        if (_tmpEmoneyInitialAuthenticationErrorUrl == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEmoneyInitialAuthenticationErrorUrl)
        }
        val _tmpEmoneyCredentialOutOfStockUrl: String? = entity.emoneyCredentialOutOfStockUrl
        if (_tmpEmoneyCredentialOutOfStockUrl == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpEmoneyCredentialOutOfStockUrl)
        }
        val _tmpSupportedQRCodeBrandsUrl: String? = entity.supportedQRCodeBrandsUrl
        if (_tmpSupportedQRCodeBrandsUrl == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpSupportedQRCodeBrandsUrl)
        }
      }
    }
  }

  public override suspend fun insert(supportInformation: SupportInformationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSupportInformationEntity.insert(_connection, supportInformation)
  }

  public override fun load(): Flow<SupportInformationEntity> {
    val _sql: String = "SELECT * FROM SupportInformation LIMIT 1"
    return createFlow(__db, false, arrayOf("SupportInformation")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfShopIdentifier: Int = getColumnIndexOrThrow(_stmt, "shopIdentifier")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfPhonesOpenAt: Int = getColumnIndexOrThrow(_stmt, "phonesOpenAt")
        val _columnIndexOfPhonesCloseAt: Int = getColumnIndexOrThrow(_stmt, "phonesCloseAt")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfHelpCenterUrl: Int = getColumnIndexOrThrow(_stmt, "helpCenterUrl")
        val _columnIndexOfHomePageUrl: Int = getColumnIndexOrThrow(_stmt, "homePageUrl")
        val _columnIndexOfAccountManagementUrl: Int = getColumnIndexOrThrow(_stmt, "accountManagementUrl")
        val _columnIndexOfTerminalPurchaseUrl: Int = getColumnIndexOrThrow(_stmt, "terminalPurchaseUrl")
        val _columnIndexOfCreatePaygeUrl: Int = getColumnIndexOrThrow(_stmt, "createPaygeUrl")
        val _columnIndexOfUsageAgreementUrl: Int = getColumnIndexOrThrow(_stmt, "usageAgreementUrl")
        val _columnIndexOfForbiddenMerchandiseUrl: Int = getColumnIndexOrThrow(_stmt, "forbiddenMerchandiseUrl")
        val _columnIndexOfPrivacyPolicyUrl: Int = getColumnIndexOrThrow(_stmt, "privacyPolicyUrl")
        val _columnIndexOfSupportedDevicesUrl: Int = getColumnIndexOrThrow(_stmt, "supportedDevicesUrl")
        val _columnIndexOfEmoneyInitialAuthenticationErrorUrl: Int = getColumnIndexOrThrow(_stmt, "emoneyInitialAuthenticationErrorUrl")
        val _columnIndexOfEmoneyCredentialOutOfStockUrl: Int = getColumnIndexOrThrow(_stmt, "emoneyCredentialOutOfStockUrl")
        val _columnIndexOfSupportedQRCodeBrandsUrl: Int = getColumnIndexOrThrow(_stmt, "supportedQRCodeBrandsUrl")
        val _result: SupportInformationEntity
        if (_stmt.step()) {
          val _tmpShopIdentifier: String
          _tmpShopIdentifier = _stmt.getText(_columnIndexOfShopIdentifier)
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpPhonesOpenAt: String?
          if (_stmt.isNull(_columnIndexOfPhonesOpenAt)) {
            _tmpPhonesOpenAt = null
          } else {
            _tmpPhonesOpenAt = _stmt.getText(_columnIndexOfPhonesOpenAt)
          }
          val _tmpPhonesCloseAt: String?
          if (_stmt.isNull(_columnIndexOfPhonesCloseAt)) {
            _tmpPhonesCloseAt = null
          } else {
            _tmpPhonesCloseAt = _stmt.getText(_columnIndexOfPhonesCloseAt)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpHelpCenterUrl: String?
          if (_stmt.isNull(_columnIndexOfHelpCenterUrl)) {
            _tmpHelpCenterUrl = null
          } else {
            _tmpHelpCenterUrl = _stmt.getText(_columnIndexOfHelpCenterUrl)
          }
          val _tmpHomePageUrl: String?
          if (_stmt.isNull(_columnIndexOfHomePageUrl)) {
            _tmpHomePageUrl = null
          } else {
            _tmpHomePageUrl = _stmt.getText(_columnIndexOfHomePageUrl)
          }
          val _tmpAccountManagementUrl: String?
          if (_stmt.isNull(_columnIndexOfAccountManagementUrl)) {
            _tmpAccountManagementUrl = null
          } else {
            _tmpAccountManagementUrl = _stmt.getText(_columnIndexOfAccountManagementUrl)
          }
          val _tmpTerminalPurchaseUrl: String?
          if (_stmt.isNull(_columnIndexOfTerminalPurchaseUrl)) {
            _tmpTerminalPurchaseUrl = null
          } else {
            _tmpTerminalPurchaseUrl = _stmt.getText(_columnIndexOfTerminalPurchaseUrl)
          }
          val _tmpCreatePaygeUrl: String?
          if (_stmt.isNull(_columnIndexOfCreatePaygeUrl)) {
            _tmpCreatePaygeUrl = null
          } else {
            _tmpCreatePaygeUrl = _stmt.getText(_columnIndexOfCreatePaygeUrl)
          }
          val _tmpUsageAgreementUrl: String?
          if (_stmt.isNull(_columnIndexOfUsageAgreementUrl)) {
            _tmpUsageAgreementUrl = null
          } else {
            _tmpUsageAgreementUrl = _stmt.getText(_columnIndexOfUsageAgreementUrl)
          }
          val _tmpForbiddenMerchandiseUrl: String?
          if (_stmt.isNull(_columnIndexOfForbiddenMerchandiseUrl)) {
            _tmpForbiddenMerchandiseUrl = null
          } else {
            _tmpForbiddenMerchandiseUrl = _stmt.getText(_columnIndexOfForbiddenMerchandiseUrl)
          }
          val _tmpPrivacyPolicyUrl: String?
          if (_stmt.isNull(_columnIndexOfPrivacyPolicyUrl)) {
            _tmpPrivacyPolicyUrl = null
          } else {
            _tmpPrivacyPolicyUrl = _stmt.getText(_columnIndexOfPrivacyPolicyUrl)
          }
          val _tmpSupportedDevicesUrl: String?
          if (_stmt.isNull(_columnIndexOfSupportedDevicesUrl)) {
            _tmpSupportedDevicesUrl = null
          } else {
            _tmpSupportedDevicesUrl = _stmt.getText(_columnIndexOfSupportedDevicesUrl)
          }
          val _tmpEmoneyInitialAuthenticationErrorUrl: String?
          if (_stmt.isNull(_columnIndexOfEmoneyInitialAuthenticationErrorUrl)) {
            _tmpEmoneyInitialAuthenticationErrorUrl = null
          } else {
            _tmpEmoneyInitialAuthenticationErrorUrl = _stmt.getText(_columnIndexOfEmoneyInitialAuthenticationErrorUrl)
          }
          val _tmpEmoneyCredentialOutOfStockUrl: String?
          if (_stmt.isNull(_columnIndexOfEmoneyCredentialOutOfStockUrl)) {
            _tmpEmoneyCredentialOutOfStockUrl = null
          } else {
            _tmpEmoneyCredentialOutOfStockUrl = _stmt.getText(_columnIndexOfEmoneyCredentialOutOfStockUrl)
          }
          val _tmpSupportedQRCodeBrandsUrl: String?
          if (_stmt.isNull(_columnIndexOfSupportedQRCodeBrandsUrl)) {
            _tmpSupportedQRCodeBrandsUrl = null
          } else {
            _tmpSupportedQRCodeBrandsUrl = _stmt.getText(_columnIndexOfSupportedQRCodeBrandsUrl)
          }
          _result = SupportInformationEntity(_tmpShopIdentifier,_tmpPhoneNumber,_tmpPhonesOpenAt,_tmpPhonesCloseAt,_tmpEmail,_tmpHelpCenterUrl,_tmpHomePageUrl,_tmpAccountManagementUrl,_tmpTerminalPurchaseUrl,_tmpCreatePaygeUrl,_tmpUsageAgreementUrl,_tmpForbiddenMerchandiseUrl,_tmpPrivacyPolicyUrl,_tmpSupportedDevicesUrl,_tmpEmoneyInitialAuthenticationErrorUrl,_tmpEmoneyCredentialOutOfStockUrl,_tmpSupportedQRCodeBrandsUrl)
        } else {
          error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.telvarix.android.core.database.user.entity.SupportInformationEntity'.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
