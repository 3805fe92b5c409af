-- LED lamp catalog bundled with the app (res/raw/leddb).
-- Build:  sqlite3 leddb.db < leddb.sql
-- Every column is TEXT. wattage, lumen and lifetime are 'range' filters: numbers only.
-- etc_rank runs 10, 11, ... so that its text order is also its numeric order.
-- Column order of the VALUES below:
--   maintype, subtype, subsubtype, displayname, partnumber, status, location, type, wattage, powerconsumption, lumen, cct, cri, beamangle, dimmable, base, lifetime, etc_rank, etc_bookmark, etc_pdfname

DROP TABLE IF EXISTS lamp;
CREATE TABLE lamp (
  maintype TEXT,
  subtype TEXT,
  subsubtype TEXT,
  displayname TEXT,
  partnumber TEXT,
  status TEXT,
  location TEXT,
  type TEXT,
  wattage TEXT,
  powerconsumption TEXT,
  lumen TEXT,
  cct TEXT,
  cri TEXT,
  beamangle TEXT,
  dimmable TEXT,
  base TEXT,
  lifetime TEXT,
  etc_rank TEXT,
  etc_bookmark TEXT,
  etc_pdfname TEXT
);

BEGIN TRANSACTION;

-- Bulb (A60) / Essential Range
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 5W', 'SI-A8W052127EU', '', 'EU/UK', 'A60', '40', '5.5', '470', '2700K', '80', '220', 'No', 'E27', '15000', '10', 'N', 'ledbulb_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 5W', 'SI-A8W052140KR', '', 'KOR', 'A60', '40', '5.5', '470', '4000K', '80', '220', 'No', 'E26', '15000', '11', 'N', '');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 9W', 'SI-A8W092127US', '', 'USA', 'A60', '60', '9', '806', '2700K', '80', '220', 'No', 'E26', '15000', '12', 'N', 'ledbulb_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 9W', 'SI-A8W092150US', '', 'USA', 'A60', '60', '9', '806', '5000K', '80', '220', 'No', 'E26', '15000', '13', 'N', 'ledbulb_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 9W', 'SI-A8W092127EU', '', 'EU/UK', 'A60', '60', '<9.5', '806', '2700K', '80', '220', 'No', 'E27', '15000', '14', 'N', 'ledbulb_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Essential Range', 'A60 9W', 'SI-A8W092165KR', '', 'KOR', 'A60', '60', '9', '806', '6500K', '80', '220', 'No', 'E26', '15000', '15', 'N', 'ledbulb_essential.pdf');

-- Bulb (A60) / Performer Range
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 Dimmable', 'SI-A8W062227US', '', 'USA', 'A60', '40', '6', '470', '2700K', '80', '220', 'Yes', 'E26', '25000', '16', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 Dimmable', 'SI-A8W1022D0US', '', 'USA', 'A60', '60', '10', '806', '2700K', '80', '220', 'Yes', 'E26', '25000', '17', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 Dimmable', 'SI-A8W1022D0US', '', 'USA', 'A60', '60', '10', '806', '4000K', '80', '220', 'Yes', 'E26', '25000', '17', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 Dimmable', 'SI-A8W102227EU', '', 'EU/UK', 'A60', '60', '10', '806', '2700K', '80', '220', 'Yes', 'E27', '25000', '18', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 Dimmable', 'SI-A8W062240KR', '', 'KOR', 'A60', '40', '6', '470', '4000K', '80', '220', 'Yes', 'E26', '25000', '19', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 8W', 'SI-A8W082230EU', '', 'EU/UK', 'A60', '60', '8', '806', '3000K', '80', '220', 'Yes', 'E27', '25000', '20', 'N', 'ledbulb_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Performer Range', 'A60 8W', 'SI-A8W082265KR', '', 'KOR', 'A60', '60', '8', '806', '6500K', '80', '220', 'Yes', 'E26', '25000', '21', 'N', 'ledbulb_performer.pdf');

-- Bulb (A60) / Optimum Range
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Optimum Range', 'A60 11W', 'SI-A8W112330EU', '', 'EU/UK', 'A60', '75', '11', '1055', '3000K', '90', '220', 'Yes', 'E27', '25000', '22', 'N', 'ledbulb_optimum.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Optimum Range', 'A60 11W', 'SI-A8W112327US', '', 'USA', 'A60', '75', '11', '1100', '2700K', '90', '220', 'Yes', 'E26', '25000', '23', 'N', 'ledbulb_optimum.pdf');
INSERT INTO lamp VALUES ('lamp', 'Bulb (A60)', 'Optimum Range', 'A60 11W', 'SI-A8W132340KR', 'commingsoon1', 'KOR', 'A60', '75', '13', '1100', '4000K', '90', '220', 'Yes', 'E26', '25000', '24', 'N', 'ledbulb_optimum.pdf');

-- MR / Essential Range
INSERT INTO lamp VALUES ('lamp', 'MR', 'Essential Range', 'MR16 5W', 'SI-M8W05SBB0EU', '', 'EU/UK', 'MR16', '35', '5', '350', '2700K', '80', '36', 'No', 'GU10', '15000', '25', 'N', 'mr_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'MR', 'Essential Range', 'MR16 5W', 'SI-M8W05SBB0KR', '', 'KOR', 'MR16', '35', '5', '350', '3000K', '80', '36', 'No', 'GU5.3', '15000', '26', 'N', 'mr_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'MR', 'Essential Range', 'MR16 7W', 'SI-M8W07SBD0EU', '', 'EU/UK', 'MR16', '50', '7', '450', '3000K', '80', '36', 'No', 'GU10', '15000', '27', 'N', 'mr_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'MR', 'Essential Range', 'MR16 7W', 'SI-M8W07SBD0US', '', 'USA', 'MR16', '50', '7', '450', '3000K', '80', '36', 'No', 'GU5.3', '15000', '28', 'N', 'mr_essential.pdf');

-- MR / Performer Range
INSERT INTO lamp VALUES ('lamp', 'MR', 'Performer Range', 'MR16 6.5W', 'SI-M8W093BB1EU', '', 'EU/UK', 'MR16', '50', '6.5', '400', '3000K', '80', '25', 'Yes', 'GU5.3', '25000', '29', 'N', 'mr_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'MR', 'Performer Range', 'MR16 6.5W', 'SI-M8W093BD1EU', '', 'EU/UK', 'MR16', '50', '6.5', '400', '3000K', '80', '36', 'Yes', 'GU5.3', '25000', '30', 'N', 'mr_performer.pdf');

-- MR / Optimum Range
INSERT INTO lamp VALUES ('lamp', 'MR', 'Optimum Range', 'MR16 8W', 'SI-M8W08AD1US', '', 'USA', 'MR16', '50', '8', '500', '3000K', '90', '36', 'Yes', 'GU5.3', '25000', '31', 'N', 'mr_optimum.pdf');
INSERT INTO lamp VALUES ('lamp', 'MR', 'Optimum Range', 'MR16 8W', 'SI-M8W08AD1KR', '', 'KOR', 'MR16', '50', '8', '500', '4000K', '90', '36', 'Yes', 'GU5.3', '25000', '32', 'N', 'mr_optimum.pdf');

-- PAR / Essential Range
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Essential Range', 'PAR20 7W', 'SI-P8W07ED0US', '', 'USA', 'PAR20', '50', '7', '500', '3000K', '80', '40', 'No', 'E26', '15000', '33', 'N', 'par_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Essential Range', 'PAR20 7W', 'SI-P8W07ED0EU', '', 'EU/UK', 'PAR20', '50', '7', '500', '3000K', '80', '40', 'No', 'E27', '15000', '34', 'N', 'par_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Essential Range', 'PAR30 11W', 'SI-P8W11FD0US', '', 'USA', 'PAR30', '75', '11', '800', '3000K', '80', '36', 'No', 'E26', '15000', '35', 'N', 'par_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Essential Range', 'PAR30 11W', 'SI-P8W11FD0KR', '', 'KOR', 'PAR30', '75', '11', '800', '4000K', '80', '36', 'No', 'E26', '15000', '36', 'N', 'par_essential.pdf');

-- PAR / Performer Range
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Performer Range', 'PAR30 Long Neck 13W', 'SI-P8W13LD1US', '', 'USA', 'PAR30L', '75', '13', '900', '3000K', '80', '25', 'Yes', 'E26', '25000', '37', 'N', 'par_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Performer Range', 'PAR30 Long Neck 13W', 'SI-P8W13LD1EU', '', 'EU/UK', 'PAR30L', '75', '13', '900', '3000K', '80', '25', 'Yes', 'E27', '25000', '38', 'N', 'par_performer.pdf');

-- PAR / Optimum Range
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Optimum Range', 'PAR38 16W', 'SI-P8W16GD2US', '', 'USA', 'PAR38', '90', '16', '1200', '3000K', '90', '25', 'Yes', 'E26', '25000', '39', 'N', 'par_optimum.pdf');
INSERT INTO lamp VALUES ('lamp', 'PAR', 'Optimum Range', 'PAR38 16W', 'SI-P8W16GD2KR', '', 'KOR', 'PAR38', '90', '16', '1200', '4000K', '90', '40', 'Yes', 'E26', '25000', '40', 'N', 'par_optimum.pdf');

-- BR / BR30
INSERT INTO lamp VALUES ('lamp', 'BR', 'BR30', 'BR30 9W', 'SI-B8W09BR3US', '', 'USA', 'BR30', '65', '9', '650', '2700K', '80', '120', 'Yes', 'E26', '25000', '41', 'N', 'br_br30.pdf');
INSERT INTO lamp VALUES ('lamp', 'BR', 'BR30', 'BR30 9W', 'SI-B8W09BR3KR', '', 'KOR', 'BR30', '65', '9', '650', '3000K', '80', '120', 'Yes', 'E26', '25000', '42', 'N', '');
INSERT INTO lamp VALUES ('lamp', 'BR', 'BR30', 'BR30 11W', 'SI-B8W11BR3US', '', 'USA', 'BR30', '65', '11', '750', '4000K', '80', '120', 'Yes', 'E26', '25000', '43', 'N', 'br_br30.pdf');

-- BR / BR40
INSERT INTO lamp VALUES ('lamp', 'BR', 'BR40', 'BR40 17W', 'SI-B8W17BR4US', '', 'USA', 'BR40', '85', '17', '1100', '2700K', '80', '120', 'Yes', 'E26', '25000', '44', 'N', 'br_br40.pdf');
INSERT INTO lamp VALUES ('lamp', 'BR', 'BR40', 'BR40 17W', 'SI-B8W17BR4EU', '', 'EU/UK', 'BR40', '85', '17', '1100', '3000K', '80', '120', 'Yes', 'E27', '25000', '45', 'N', 'br_br40.pdf');

-- AR / AR111
INSERT INTO lamp VALUES ('lamp', 'AR', 'AR111', 'AR111 12W', 'SI-R8W12AR1EU', '', 'EU/UK', 'AR111', '50', '12', '700', '3000K', '80', '24', 'Yes', 'G53', '25000', '46', 'N', 'ar_ar111.pdf');
INSERT INTO lamp VALUES ('lamp', 'AR', 'AR111', 'AR111 12W', 'SI-R8W12AR1KR', '', 'KOR', 'AR111', '50', '12', '700', '3000K', '80', '40', 'Yes', 'G53', '25000', '47', 'N', 'ar_ar111.pdf');
INSERT INTO lamp VALUES ('lamp', 'AR', 'AR111', 'AR111 16W', 'SI-R8W16AR1EU', '', 'EU/UK', 'AR111', '75', '16', '950', '3000K', '80', '24', 'Yes', 'G53', '25000', '48', 'N', 'ar_ar111.pdf');
INSERT INTO lamp VALUES ('lamp', 'AR', 'AR111', 'AR111 16W', 'SI-R8W16AR1KR', '', 'KOR', 'AR111', '75', '16', '950', '3000K', '80', '40', 'Yes', 'G53', '25000', '49', 'N', 'ar_ar111.pdf');

-- Deco / Essential Range
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Essential Range', 'Candle 3.5W', 'SI-D8W035C14EU', '', 'EU/UK', 'Candle B35', '25', '3.5', '250', '2700K', '80', '200', 'No', 'E14', '15000', '50', 'N', 'deco_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Essential Range', 'Candle 3.5W', 'SI-D8W035C12US', '', 'USA', 'Candle B35', '25', '3.5', '250', '2700K', '80', '200', 'No', 'E12', '15000', '51', 'N', 'deco_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Essential Range', 'Candle 5W', 'SI-D8W05C14EU', '', 'EU/UK', 'Candle B35', '40', '5', '470', '2700K', '80', '200', 'No', 'E14', '15000', '52', 'N', 'deco_essential.pdf');
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Essential Range', 'Candle 5W', 'SI-D8W05C14KR', '', 'KOR', 'Candle B35', '40', '5', '470', '3000K', '80', '200', 'No', 'E14', '15000', '53', 'N', '');

-- Deco / Performer Range
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Performer Range', 'Globe G45 4W', 'SI-D8W04G45EU', '', 'EU/UK', 'Globe G45', '25', '4', '300', '2700K', '80', '200', 'Yes', 'E27', '15000', '54', 'N', 'deco_performer.pdf');
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Performer Range', 'Globe G45 4W', 'SI-D8W04G45KR', '', 'KOR', 'Globe G45', '25', '4', '300', '2700K', '80', '200', 'Yes', 'E26', '15000', '55', 'N', 'deco_performer.pdf');

-- Deco / Optimum Range
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Optimum Range', 'Filament Candle 4W', 'SI-D8W04F14EU', '', 'EU/UK', 'Filament C35', '40', '4', '470', '2700K', '90', '300', 'Yes', 'E14', '15000', '56', 'N', 'deco_optimum.pdf');
INSERT INTO lamp VALUES ('lamp', 'Deco', 'Optimum Range', 'Filament Candle 4W', 'SI-D8W04F12US', '', 'USA', 'Filament C35', '40', '4', '470', '2700K', '90', '300', 'Yes', 'E12', '15000', '57', 'N', 'deco_optimum.pdf');

-- LED Tube / External Driver Type
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'External Driver Type', 'T8 Tube 18W', 'SI-T8W181200EU', '', 'EU/UK', '1200mm', '36', '18', '2000', '4000K', '80', '', '', 'G13', '40000', '58', 'N', 'ledtube_externaldriver.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'External Driver Type', 'T8 Tube 18W', 'SI-T8W1812Y0EU', '', 'EU/UK', '1200mm', '36', '18', '1600', 'Yellow', '80', '', '', 'G13', '40000', '59', 'N', 'ledtube_externaldriver.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'External Driver Type', 'T8 Tube 9W', 'SI-T8W090600EU', '', 'EU/UK', '600mm', '18', '9', '1000', '4000K', '80', '', '', 'G13', '40000', '60', 'N', 'ledtube_externaldriver.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'External Driver Type', 'T8 Tube 9W', 'SI-T8W090600KR', '', 'KOR', '600mm', '18', '9', '1000', '6500K', '80', '', '', 'G13', '40000', '61', 'N', 'ledtube_externaldriver.pdf');

-- LED Tube / AC Direct Type
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'AC Direct Type', 'AC Direct Tube 20W', 'SI-T8A201200KR', '', 'KOR', '1200mm', '36', '20', '2200', '6500K', '80', '', '', 'G13', '50000', '62', 'N', 'ledtube_acdirect.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'AC Direct Type', 'AC Direct Tube 20W', 'SI-T8A201200US', '', 'USA', '1200mm', '32', '20', '2200', '4000K', '80', '', '', 'G13', '50000', '63', 'N', 'ledtube_acdirect.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'AC Direct Type', 'AC Direct Tube 10W', 'SI-T8A100600KR', '', 'KOR', '600mm', '18', '10', '1100', '6500K', '80', '', '', 'G13', '50000', '64', 'N', 'ledtube_acdirect.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'AC Direct Type', 'AC Direct Tube 10W', 'SI-T8A100600US', '', 'USA', '600mm', '17', '10', '1100', '4000K', '80', '', '', 'G13', '50000', '65', 'N', '');

-- LED Tube / Compatible Type
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'Compatible Type', 'Compatible Tube 16W', 'SI-T8C161200US', '', 'USA', '1200mm', '32', '16', '1800', '4000K', '80', '', '', 'G13', '40000', '66', 'N', 'ledtube_compatible.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'Compatible Type', 'Compatible Tube 16W', 'SI-T8C161200EU', '', 'EU/UK', '1200mm', '36', '16', '1800', '4000K', '80', '', '', 'G13', '40000', '67', 'N', 'ledtube_compatible.pdf');
INSERT INTO lamp VALUES ('lamp', 'LED Tube', 'Compatible Type', 'Compatible Tube 22W', 'SI-T8C221500EU', '', 'EU/UK', '1500mm', '58', '22', '2600', '4000K', '80', '', '', 'G13', '40000', '68', 'N', 'ledtube_compatible.pdf');

-- Smart Lamp / Bluetooth
INSERT INTO lamp VALUES ('lamp', 'Smart Lamp', 'Bluetooth', 'Smart Bulb 9W', 'SI-S8W092BTUS', '', 'USA', 'A60', '60', '9', '806', '2700K', '80', '220', 'Yes', 'E26', '25000', '69', 'N', 'smartlamp_bluetooth.pdf');
INSERT INTO lamp VALUES ('lamp', 'Smart Lamp', 'Bluetooth', 'Smart Bulb 9W', 'SI-S8W092BTEU', '', 'EU/UK', 'A60', '60', '9', '806', '2700K', '80', '220', 'Yes', 'E27', '25000', '70', 'N', 'smartlamp_bluetooth.pdf');
INSERT INTO lamp VALUES ('lamp', 'Smart Lamp', 'Bluetooth', 'Smart Bulb 9W', 'SI-S8W092BTKR', '', 'KOR', 'A60', '60', '9', '806', '2700K', '80', '220', 'Yes', 'E26', '25000', '71', 'N', 'smartlamp_bluetooth.pdf');

COMMIT;
