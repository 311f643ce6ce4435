-- Tables of the shop records and their seed rows. Reloading drops and creates every table.
-- Columns are named as the entity annotations and the native SQL name them. The native SQL
-- leaves many names unqualified, so each such name stands in one table only of any join it runs.

SET FOREIGN_KEY_CHECKS = 0;
DROP TABLE IF EXISTS area, brand, counter, currency, customer, image, item, itemgroup, itemitem,
    itemprice, itemsite, itemsub, itemsupplier, itemunit, memo, paymentsummary, purchasing,
    purchasingsummary, receiving, receivingreturn, receivingreturndetail, receivingsummary,
    salesman, salesordersummary, series, site, supplier, system, transactiontype, transfer,
    transfersummary, unitofmeasure, user, userright, withdrawal, withdrawalreturn,
    withdrawalreturndetail, withdrawalsummary;
SET FOREIGN_KEY_CHECKS = 1;

-- Lookup tables

CREATE TABLE unitofmeasure (
    UnitOfMeasureCode VARCHAR(45) NOT NULL PRIMARY KEY
) ENGINE = InnoDB;

CREATE TABLE currency (
    CurrencyCode VARCHAR(45) NOT NULL PRIMARY KEY
) ENGINE = InnoDB;

CREATE TABLE brand (
    BrandCode VARCHAR(45) NOT NULL PRIMARY KEY,
    BrandName VARCHAR(45)
) ENGINE = InnoDB;

CREATE TABLE itemsub (
    ItemsubCode VARCHAR(45) NOT NULL PRIMARY KEY
) ENGINE = InnoDB;

-- One row a prefix, with the last number given out under it.
CREATE TABLE series (
    SeriesCode VARCHAR(45) NOT NULL PRIMARY KEY,
    LastNumber BIGINT NOT NULL
) ENGINE = InnoDB;

CREATE TABLE itemgroup (
    ItemGroupCode VARCHAR(45) NOT NULL PRIMARY KEY,
    ItemGroupDesc VARCHAR(100),
    SeriesCode VARCHAR(45) NOT NULL,
    FOREIGN KEY (SeriesCode) REFERENCES series (SeriesCode)
) ENGINE = InnoDB;

CREATE TABLE site (
    SiteCode VARCHAR(45) NOT NULL PRIMARY KEY,
    SiteName VARCHAR(45)
) ENGINE = InnoDB;

CREATE TABLE supplier (
    SupplierCode VARCHAR(45) NOT NULL PRIMARY KEY,
    SupplierName VARCHAR(100),
    Status CHAR(1) NOT NULL
) ENGINE = InnoDB;

CREATE TABLE salesman (
    SalesManCode VARCHAR(45) NOT NULL PRIMARY KEY,
    SalesManName VARCHAR(100)
) ENGINE = InnoDB;

CREATE TABLE transactiontype (
    TypeCode VARCHAR(45) NOT NULL PRIMARY KEY,
    SeriesCode VARCHAR(45)
) ENGINE = InnoDB;

-- Its only column is named like no column of the tables it is joined with.
CREATE TABLE system (
    SystemID BOOLEAN NOT NULL PRIMARY KEY
) ENGINE = InnoDB;

CREATE TABLE user (
    UserID VARCHAR(15) NOT NULL PRIMARY KEY,
    Password VARCHAR(45),
    SiteCode VARCHAR(45) NOT NULL,
    FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE = InnoDB;

CREATE TABLE userright (
    UserID VARCHAR(15) NOT NULL,
    RightName VARCHAR(45) NOT NULL,
    PRIMARY KEY (UserID, RightName),
    FOREIGN KEY (UserID) REFERENCES user (UserID)
) ENGINE = InnoDB;

CREATE TABLE area (
    AreaCode VARCHAR(4) NOT NULL PRIMARY KEY,
    AreaName VARCHAR(45) NOT NULL,
    Address VARCHAR(45),
    Telephone VARCHAR(45),
    Logo LONGBLOB,
    Status CHAR(1) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    Tin VARCHAR(45),
    PORemarks VARCHAR(255)
) ENGINE = InnoDB;

-- Items

CREATE TABLE item (
    ItemCode VARCHAR(45) NOT NULL PRIMARY KEY,
    ItemDesc VARCHAR(100) NOT NULL,
    ItemSpecs VARCHAR(100),
    type CHAR(1) NOT NULL,
    Status CHAR(1) NOT NULL,
    -- Voucher and Expenses modes offer the items whose Inventory is 0 or 1 (ReceivingEntry).
    Inventory INT NOT NULL DEFAULT 0,
    Conversion FLOAT NOT NULL,
    SellingPrice DOUBLE,
    SellingPrice1 DOUBLE,
    SellingPrice2 DOUBLE,
    Cost DOUBLE,
    ColorCharge DOUBLE,
    Moq DOUBLE,
    Minimum DOUBLE,
    PercentDiscount FLOAT,
    Discount VARCHAR(45),
    ControlNo VARCHAR(45),
    SupplierItemCode VARCHAR(45),
    Currency1 VARCHAR(45) NOT NULL,
    Currency2 VARCHAR(45) NOT NULL,
    UseUnit VARCHAR(45) NOT NULL,
    BuyUnit VARCHAR(45) NOT NULL,
    ItemGroupCode VARCHAR(45) NOT NULL,
    BrandCode VARCHAR(45) NOT NULL,
    ItemsubCode VARCHAR(45) NOT NULL,
    SiteCode VARCHAR(45) NOT NULL,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    FOREIGN KEY (Currency1) REFERENCES currency (CurrencyCode),
    FOREIGN KEY (Currency2) REFERENCES currency (CurrencyCode),
    FOREIGN KEY (UseUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
    FOREIGN KEY (BuyUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
    FOREIGN KEY (ItemGroupCode) REFERENCES itemgroup (ItemGroupCode),
    FOREIGN KEY (BrandCode) REFERENCES brand (BrandCode),
    FOREIGN KEY (ItemsubCode) REFERENCES itemsub (ItemsubCode),
    FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE = InnoDB;

-- Its ItemCode is plain text, not a foreign key: the picture is saved before its new item.
CREATE TABLE image (
    ImageID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ItemCode VARCHAR(45),
    Image LONGBLOB
) ENGINE = InnoDB;

CREATE TABLE itemitem (
    ItemItemID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    Item1 VARCHAR(45) NOT NULL,
    Item2 VARCHAR(45) NOT NULL,
    Quantity DOUBLE,
    FOREIGN KEY (Item1) REFERENCES item (ItemCode),
    FOREIGN KEY (Item2) REFERENCES item (ItemCode)
) ENGINE = InnoDB;

CREATE TABLE itemprice (
    ItemPriceID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ItemCode VARCHAR(45) NOT NULL,
    SellingPrice DOUBLE,
    ColorCharge DOUBLE,
    EffectivityDate DATETIME,
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode)
) ENGINE = InnoDB;

CREATE TABLE itemsite (
    ItemSiteID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ItemCode VARCHAR(45) NOT NULL,
    SiteCode VARCHAR(45) NOT NULL,
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (SiteCode) REFERENCES site (SiteCode)
) ENGINE = InnoDB;

CREATE TABLE itemsupplier (
    ItemSupplierID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ItemCode VARCHAR(45) NOT NULL,
    SupplierCode VARCHAR(45) NOT NULL,
    PriceDate DATETIME,
    Price DOUBLE,
    Discount VARCHAR(45),
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode)
) ENGINE = InnoDB;

CREATE TABLE itemunit (
    ItemUnitID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ItemCode VARCHAR(45) NOT NULL,
    UnitOfMeasureCode VARCHAR(45) NOT NULL,
    Conversion DOUBLE,
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (UnitOfMeasureCode) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE = InnoDB;

-- Customers and their records

CREATE TABLE customer (
    CustomerCode VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerName VARCHAR(100),
    Address VARCHAR(100),
    Status CHAR(1) NOT NULL,
    Vatable BOOLEAN,
    SalesManCode VARCHAR(45),
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    FOREIGN KEY (SalesManCode) REFERENCES salesman (SalesManCode)
) ENGINE = InnoDB;

CREATE TABLE salesordersummary (
    SalesOrderNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE = InnoDB;

CREATE TABLE counter (
    CounterNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE = InnoDB;

CREATE TABLE paymentsummary (
    PaymentNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE = InnoDB;

CREATE TABLE memo (
    MemoNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE = InnoDB;

-- Withdrawals: SiteCode, TypeCode, DeliveryDate and CustomerDiscount on the header, Unit and
-- Amount on the line.
CREATE TABLE withdrawalsummary (
    WithdrawalNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    Status CHAR(1),
    TypeCode VARCHAR(45),
    SiteCode VARCHAR(45),
    DocumentNo VARCHAR(45),
    DocumentDate DATETIME,
    DeliveryDate DATETIME,
    ApprovedDate DATETIME,
    PreparedBy VARCHAR(15),
    CustomerDiscount DOUBLE DEFAULT 0,
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
    FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode),
    FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserID)
) ENGINE = InnoDB;

CREATE TABLE withdrawal (
    WithdrawalID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    WithdrawalNo VARCHAR(45) NOT NULL,
    ItemCode VARCHAR(45) NOT NULL,
    ReleasedQuantity DOUBLE,
    Unit VARCHAR(45),
    Amount DOUBLE,
    FOREIGN KEY (WithdrawalNo) REFERENCES withdrawalsummary (WithdrawalNo),
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (Unit) REFERENCES unitofmeasure (UnitOfMeasureCode)
) ENGINE = InnoDB;

CREATE TABLE withdrawalreturn (
    ReturnNo VARCHAR(45) NOT NULL PRIMARY KEY,
    CustomerCode VARCHAR(45),
    Status CHAR(1),
    ReturnDate DATETIME,
    Remarks VARCHAR(255),
    PreparedBy VARCHAR(15),
    Amount DOUBLE,
    PaidAmount DOUBLE DEFAULT 0,
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserID)
) ENGINE = InnoDB;

CREATE TABLE withdrawalreturndetail (
    ReturnDetailID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ReturnNo VARCHAR(45) NOT NULL,
    WithdrawalID INT NOT NULL,
    Quantity DOUBLE,
    SiteCodeDetail VARCHAR(45),
    FOREIGN KEY (ReturnNo) REFERENCES withdrawalreturn (ReturnNo),
    FOREIGN KEY (WithdrawalID) REFERENCES withdrawal (WithdrawalID),
    FOREIGN KEY (SiteCodeDetail) REFERENCES site (SiteCode)
) ENGINE = InnoDB;

-- Purchase orders and receipts

CREATE TABLE purchasingsummary (
    PurchasingNo VARCHAR(45) NOT NULL PRIMARY KEY,
    SupplierCode VARCHAR(45) NOT NULL,
    Status CHAR(1) NOT NULL,
    FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode)
) ENGINE = InnoDB;

CREATE TABLE purchasing (
    PurchasingID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    PurchasingNo VARCHAR(45) NOT NULL,
    ItemCode VARCHAR(45) NOT NULL,
    ReceiveUnit VARCHAR(45),
    CustomerCode VARCHAR(45),
    OrderQuantity DOUBLE,
    ReceivedQuantity DOUBLE,
    Price DOUBLE,
    Discount VARCHAR(45),
    FOREIGN KEY (PurchasingNo) REFERENCES purchasingsummary (PurchasingNo),
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (ReceiveUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode)
) ENGINE = InnoDB;

CREATE TABLE receivingsummary (
    ReceivingNo VARCHAR(45) NOT NULL PRIMARY KEY,
    Status CHAR(1) NOT NULL,
    ReceiptNo VARCHAR(45),
    Remarks VARCHAR(255),
    ContainerNo VARCHAR(45),
    Sent BOOLEAN NOT NULL DEFAULT 0,
    DocumentDate DATETIME,
    ActualReceivedDate DATETIME,
    ApprovedDate DATETIME,
    CreatedID VARCHAR(15) NOT NULL,
    CreatedDate DATETIME NOT NULL,
    UpdatedID VARCHAR(15),
    UpdatedDate DATETIME,
    PreparedBy VARCHAR(15) NOT NULL,
    ApprovedBy VARCHAR(15),
    SupplierCode VARCHAR(45),
    SiteCode VARCHAR(45) NOT NULL,
    AreaCode VARCHAR(4),
    TypeCode VARCHAR(45),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserID),
    FOREIGN KEY (ApprovedBy) REFERENCES user (UserID),
    FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
    FOREIGN KEY (SiteCode) REFERENCES site (SiteCode),
    FOREIGN KEY (AreaCode) REFERENCES area (AreaCode),
    FOREIGN KEY (TypeCode) REFERENCES transactiontype (TypeCode)
) ENGINE = InnoDB;

CREATE TABLE receiving (
    ReceivingID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ReceivingNo VARCHAR(45) NOT NULL,
    ItemCode VARCHAR(45) NOT NULL,
    PurchasingID INT,
    ReceivingUnit VARCHAR(45),
    CustomerCode VARCHAR(45),
    ReceivingSite VARCHAR(45),
    MemoNo VARCHAR(45),
    ReceivedQuantity DOUBLE,
    ReturnQuantity DOUBLE,
    Price DOUBLE,
    Discount VARCHAR(45),
    BatchNo VARCHAR(45),
    FOREIGN KEY (ReceivingNo) REFERENCES receivingsummary (ReceivingNo),
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (PurchasingID) REFERENCES purchasing (PurchasingID),
    FOREIGN KEY (ReceivingUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
    FOREIGN KEY (CustomerCode) REFERENCES customer (CustomerCode),
    FOREIGN KEY (ReceivingSite) REFERENCES site (SiteCode),
    FOREIGN KEY (MemoNo) REFERENCES memo (MemoNo)
) ENGINE = InnoDB;

CREATE TABLE receivingreturn (
    ReturnNo VARCHAR(45) NOT NULL PRIMARY KEY,
    SupplierCode VARCHAR(45),
    Status CHAR(1),
    ReturnDate DATETIME,
    Remarks VARCHAR(255),
    PreparedBy VARCHAR(15),
    FOREIGN KEY (SupplierCode) REFERENCES supplier (SupplierCode),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserID)
) ENGINE = InnoDB;

CREATE TABLE receivingreturndetail (
    ReturnDetailID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ReturnNo VARCHAR(45) NOT NULL,
    ReceivingID INT NOT NULL,
    Quantity DOUBLE,
    FOREIGN KEY (ReturnNo) REFERENCES receivingreturn (ReturnNo),
    FOREIGN KEY (ReceivingID) REFERENCES receiving (ReceivingID)
) ENGINE = InnoDB;

-- Transfers between sites

CREATE TABLE transfersummary (
    TransferNo VARCHAR(45) NOT NULL PRIMARY KEY,
    Status CHAR(1),
    TransferDate DATETIME,
    ApprovedDate DATETIME,
    Remarks VARCHAR(255),
    PreparedBy VARCHAR(15),
    FOREIGN KEY (PreparedBy) REFERENCES user (UserID)
) ENGINE = InnoDB;

CREATE TABLE transfer (
    TransferID INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    TransferNo VARCHAR(45) NOT NULL,
    ItemCode VARCHAR(45) NOT NULL,
    Quantity DOUBLE,
    TransferUnit VARCHAR(45),
    SiteCode1 VARCHAR(45),
    SiteCode2 VARCHAR(45),
    FOREIGN KEY (TransferNo) REFERENCES transfersummary (TransferNo),
    FOREIGN KEY (ItemCode) REFERENCES item (ItemCode),
    FOREIGN KEY (TransferUnit) REFERENCES unitofmeasure (UnitOfMeasureCode),
    FOREIGN KEY (SiteCode1) REFERENCES site (SiteCode),
    FOREIGN KEY (SiteCode2) REFERENCES site (SiteCode)
) ENGINE = InnoDB;

-- Seed rows: what the code looks up by a fixed key, the login user with every right, and one
-- row each of what an item and a receipt need.

INSERT INTO unitofmeasure (UnitOfMeasureCode) VALUES ('PCS');
INSERT INTO transactiontype (TypeCode, SeriesCode) VALUES ('RR', 'RR'), ('Voucher', 'VO');
INSERT INTO system (SystemID) VALUES (TRUE);
INSERT INTO site (SiteCode, SiteName) VALUES ('01', 'Main Site');
INSERT INTO user (UserID, Password, SiteCode) VALUES ('admin', 'admin', '01');
INSERT INTO userright (UserID, RightName) VALUES
    ('admin', 'Receiving - Approve'), ('admin', 'Receiving - Print'),
    ('admin', 'Receiving - Edit'), ('admin', 'Receiving - Edit Approved'),
    ('admin', 'Voucher - Approve'), ('admin', 'Voucher - Print'),
    ('admin', 'Voucher - Edit'), ('admin', 'Voucher - Edit Approved'),
    ('admin', 'Expenses - Approve'), ('admin', 'Expenses - Print'),
    ('admin', 'Expenses - Edit'), ('admin', 'Expenses - Edit Approved');
INSERT INTO currency (CurrencyCode) VALUES ('PHP');
INSERT INTO series (SeriesCode, LastNumber) VALUES ('P0', 0);
INSERT INTO itemgroup (ItemGroupCode, ItemGroupDesc, SeriesCode) VALUES ('GEN', 'General', 'P0');
INSERT INTO itemsub (ItemsubCode) VALUES ('GEN');
INSERT INTO brand (BrandCode, BrandName) VALUES ('GEN', 'Generic');
INSERT INTO salesman (SalesManCode, SalesManName) VALUES ('SM-01', 'House Account');
INSERT INTO supplier (SupplierCode, SupplierName, Status) VALUES ('S-000001', 'Main Supplier', 'A');
